package net.md_5.bungee;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import lombok.Value;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import standin.Network;
import standin.NetworkPlayer;
import standin.Stand;

/**
 * Stand-in for the BungeeCord proxy (not served). It holds the online players and three servers:
 * lobby, game and closed (a restricted one), loads plugins with the real PluginManager and runs
 * asynchronous tasks through the network console's queue.
 */
public class BungeeCord extends ProxyServer {

    public final Map<String, NetworkPlayer> players = new LinkedHashMap<>();

    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final Collection<String> channels = new HashSet<>();
    private final Logger logger = Logger.getLogger("Proxy");
    private final File pluginsFolder;
    private final PluginManager pluginManager;
    private final CommandSender console = Stand.in(CommandSender.class, new Console());
    private final TaskScheduler scheduler = Stand.in(TaskScheduler.class, new Scheduler());
    private final ProxyConfig config = Stand.in(ProxyConfig.class, new Config());

    public BungeeCord(File pluginsFolder) {
        ProxyServer.setInstance(this);
        this.pluginsFolder = pluginsFolder;
        this.pluginManager = new PluginManager(this);
        // The three servers are fixed here, whereas BungeeCord builds its server list from
        // config.yml.
        for (String name : new String[] {"lobby", "game", "closed"}) {
            servers.put(name, Stand.in(ServerInfo.class, new Info(name, name.equals("closed"))));
        }
    }

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    @Value
    public static class Info {
        String name;
        boolean restricted;
    }

    public static class Console {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            Network.print(getName(), message);
        }
    }

    public static class Scheduler {
        /**
         * Queues the task to run on the console's thread after the current line, and returns null,
         * unlike BungeeCord, which runs it on a thread pool and returns a ScheduledTask.
         */
        public ScheduledTask runAsync(Plugin owner, Runnable task) {
            Network.later(task);
            return null;
        }
    }

    public static class Config {
        public boolean isLogCommands() {
            // Always false here, whereas BungeeCord reads the log_commands setting from its
            // config.
            return false;
        }
    }

    @Override
    public String getName() {
        return "BungeeCord";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getTranslation(String name, Object... args) {
        // Gives the key back as it is and ignores the arguments, unlike BungeeCord, which looks
        // the key up in its message bundle and formats it.
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        Collection<ProxiedPlayer> result = new ArrayList<>();
        players.values().forEach(player -> result.add(player.proxied));
        return result;
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        NetworkPlayer player = players.get(name);
        return player == null ? null : player.proxied;
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        for (NetworkPlayer player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player.proxied;
            }
        }
        return null;
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return servers;
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return servers.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void registerChannel(String channel) {
        channels.add(channel);
    }

    @Override
    public Collection<String> getChannels() {
        return channels;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        return config;
    }

    // Nothing below is called by the plugin.

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop() {
        // Throws here, unlike BungeeCord, which shuts the proxy down.
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String partialName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

}
