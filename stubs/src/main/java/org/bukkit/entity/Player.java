package org.bukkit.entity;

import java.util.UUID;

import ixririo.plugins.commons.gui.Gui;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import org.bukkit.plugin.java.JavaPlugin;

import standin.Network;

/**
 * Stand-in for a player on the Bukkit server (not served).
 */
@Getter
@RequiredArgsConstructor
public class Player {

    private final String name;
    private final UUID uniqueId;

    public void sendMessage(String message) {
        Network.print(name, message);
    }

    /**
     * Delivers the bytes to the proxy as a plugin message from this player's server connection.
     */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        ProxiedPlayer proxied = ProxyServer.getInstance().getPlayer(uniqueId);
        if (proxied != null) {
            Network.later(() -> ProxyServer.getInstance().getPluginManager().callEvent(new PluginMessageEvent(proxied.getServer(), proxied, channel, message)));
        }
    }

    public void updateInventory() {
        // Menus are read straight from their slots, so there is nothing to resend.
    }

    public void closeInventory() {
        Gui.close(this);
    }

    @Override
    public String toString() {
        return name;
    }

}
