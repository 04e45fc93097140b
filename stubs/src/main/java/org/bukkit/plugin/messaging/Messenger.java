package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's messenger: hands what the proxy sends on a channel to the listener
 * registered for it.
 */
public class Messenger {

    private final Map<String, PluginMessageListener> incoming = new HashMap<>();

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) {
        incoming.put(channel, listener);
    }

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
        // Messages go out through Player.sendPluginMessage on any channel.
    }

    public void dispatch(String channel, Player player, byte[] message) {
        PluginMessageListener listener = incoming.get(channel);
        if (listener != null) {
            listener.onPluginMessageReceived(channel, player, message);
        }
    }

}
