package ixririo.plugins.forine.settings.events;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Event;

/**
 * Stand-in for the maker's settings plugin event: a player's friends flag changed.
 */
@Getter
@RequiredArgsConstructor
public class ForineFriendsRequestsStatusChangeEvent extends Event {

    private final ProxiedPlayer player;
    private final boolean receiveRequests;

}
