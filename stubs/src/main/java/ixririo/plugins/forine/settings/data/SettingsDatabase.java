package ixririo.plugins.forine.settings.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import ixririo.plugins.forine.settings.events.ForineFriendsRequestsStatusChangeEvent;
import net.md_5.bungee.api.ProxyServer;
import org.bukkit.entity.Player;

/**
 * Stand-in for the maker's settings plugin: keeps each player's settings and, when a change
 * reports true, tells the proxy of the friends flag.
 */
public final class SettingsDatabase {

    private static final Map<UUID, PlayerSettings> SETTINGS = new HashMap<>();

    private SettingsDatabase() {}

    public static void modifySettings(Player player, Predicate<PlayerSettings> change) {
        PlayerSettings settings = SETTINGS.computeIfAbsent(player.getUniqueId(), id -> new PlayerSettings());
        if (change.test(settings)) {
            ProxyServer.getInstance().getPluginManager().callEvent(new ForineFriendsRequestsStatusChangeEvent(
                    ProxyServer.getInstance().getPlayer(player.getUniqueId()), settings.isFriends()));
        }
    }

}
