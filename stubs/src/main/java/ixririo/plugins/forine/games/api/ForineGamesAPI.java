/*
 * Connects only to servers canConnect allows; names come straight from ServerInfo.
 */
package ixririo.plugins.forine.games.api;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Stand-in for the maker's games plugin: a restricted server can't be joined.
 */
public final class ForineGamesAPI {

    private ForineGamesAPI() {}

    public static boolean canConnect(ServerInfo info) {
        return !info.isRestricted();
    }

    public static String getServerName(ServerInfo info) {
        return info.getName();
    }

    public static boolean connect(ProxiedPlayer player, ServerInfo info) {
        if (!canConnect(info)) {
            return false;
        }
        player.connect(info);
        return true;
    }

}
