package org.bukkit.event.player;

import lombok.Data;
import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's chat event: who wrote what, and whether it was cancelled.
 */
@Data
public class AsyncPlayerChatEvent {

    private final Player player;
    private final String message;
    private boolean cancelled;

}
