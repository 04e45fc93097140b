package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Part of the network stand-in: a player logged in to the proxy, seen there as {@link #proxied},
 * and on the server stand-in as {@link #bukkit}.
 */
public class NetworkPlayer {

    private final String name;
    private final UUID uniqueId;
    private Server server;

    public final ProxiedPlayer proxied = Stand.in(ProxiedPlayer.class, this);
    public final Player bukkit;

    public NetworkPlayer(String name) {
        this.name = name;
        // The same name gives the same id every run, as an offline-mode proxy does.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.bukkit = new Player(name, uniqueId);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Server getServer() {
        return server;
    }

    public void sendMessage(String message) {
        Network.print(name, message);
    }

    public void connect(ServerInfo target) {
        server = Stand.in(Server.class, new Connection(target));
        Network.print(name, "-> " + target.getName());
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The player's connection to a server; what the proxy sends through it reaches the server
     * stand-in's listener for this player.
     */
    public class Connection {

        private final ServerInfo info;

        public Connection(ServerInfo info) {
            this.info = info;
        }

        public ServerInfo getInfo() {
            return info;
        }

        public void sendData(String channel, byte[] data) {
            Network.later(() -> Bukkit.getMessenger().dispatch(channel, bukkit, data));
        }

    }

}
