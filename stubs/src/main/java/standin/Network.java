package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.function.Consumer;

import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.id.data.IdDatabase;
import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import org.bukkit.Bukkit;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The network console, a stand-in for a running network: starts the proxy and one server with the
 * plugin jar, then plays the lines of standard input (README.md lists them). Each line is
 * finished, with every task and plugin message it set off, before the next is read.
 */
public final class Network {

    private static final Queue<Runnable> TASKS = new ArrayDeque<>();

    /**
     * Where the console prints what players receive.
     */
    public static Consumer<String> out = System.out::println;

    private static BungeeCord proxy;
    private static JavaPlugin serverPlugin;

    private Network() {}

    public static void main(String[] args) throws Exception {
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8")::println;
        start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            run(line);
        }
        System.exit(0);
    }

    /**
     * Starts the proxy and the server with the plugin jar; once per JVM.
     */
    public static void start(File jar) throws Exception {
        File plugins = Files.createTempDirectory("plugins").toFile();
        Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath());
        proxy = new BungeeCord(plugins);
        proxy.getPluginManager().detectPlugins(plugins);
        proxy.getPluginManager().loadPlugins();
        proxy.getPluginManager().enablePlugins();
        serverPlugin = Bukkit.loadPlugin(jar);
        finish();
    }

    public static JavaPlugin getServerPlugin() {
        return serverPlugin;
    }

    public static void later(Runnable task) {
        TASKS.add(task);
    }

    public static void print(String who, String text) {
        out.accept("[" + who + "] " + text.replaceAll("§.", ""));
    }

    /**
     * Runs queued tasks, and those they queue, until none is left.
     */
    public static void finish() {
        for (Runnable task; (task = TASKS.poll()) != null;) {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public static void run(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            if (words[0].startsWith("/")) {
                command(proxy.getConsole(), line.trim());
            } else if (words[0].equals("join")) {
                // Joining only adds and connects the player; no login or server connect event is
                // fired, as BungeeCord would fire.
                NetworkPlayer player = new NetworkPlayer(words[1]);
                proxy.players.put(player.getName(), player);
                IdDatabase.joined(player.getName(), player.getUniqueId());
                player.connect(proxy.getServerInfo(words.length > 2 ? words[2] : "lobby"));
            } else if (words[0].equals("quit")) {
                // No disconnect event is fired on quit either, unlike BungeeCord; only an open
                // menu is closed.
                Gui.close(proxy.players.remove(words[1]).bukkit);
            } else {
                NetworkPlayer player = proxy.players.get(words[0]);
                String rest = line.trim().substring(words[0].length()).trim();
                if (rest.startsWith("/")) {
                    command(player.proxied, rest);
                } else if (words[1].equals("chat")) {
                    chat(player, words.length > 2 ? words[2] : "");
                } else if (words[1].equals("click")) {
                    Gui.click(player.bukkit, Integer.parseInt(words[2]));
                } else if (words[1].equals("close")) {
                    player.bukkit.closeInventory();
                } else if (words[1].equals("menu")) {
                    Arrays.stream(Gui.describe(player.bukkit).replaceAll("§.", "").split("\n")).forEach(out);
                } else {
                    out.accept("unknown line: " + line);
                }
            }
        } catch (RuntimeException e) {
            out.accept("can't play line: " + line + " (" + e + ")");
        }
        finish();
    }

    private static void command(CommandSender sender, String command) {
        if (!proxy.getPluginManager().dispatchCommand(sender, command.substring(1))) {
            // An unmatched command gets this reply here, while BungeeCord passes a player's
            // unmatched command on to their server.
            sender.sendMessage("Unknown command");
        }
    }

    private static void chat(NetworkPlayer player, String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player.bukkit, text);
        // The chat event runs here on the console's thread before the line finishes, whereas
        // Bukkit usually fires AsyncPlayerChatEvent off the main thread.
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            for (NetworkPlayer other : proxy.players.values()) {
                if (other != player && other.getServer().getInfo() == player.getServer().getInfo()) {
                    print(other.getName(), "<" + player.getName() + "> " + text);
                }
            }
        }
    }

}
