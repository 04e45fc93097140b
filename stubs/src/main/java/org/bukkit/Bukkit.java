package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server (not served): one server with its messenger and plugin manager,
 * which loads a plugin jar's plugin.yml main in a class loader of its own.
 */
public final class Bukkit {

    private static final Messenger messenger = new Messenger();
    private static final PluginManager pluginManager = new PluginManager();

    private Bukkit() {}

    public static Messenger getMessenger() {
        return messenger;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static JavaPlugin loadPlugin(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Bukkit.class.getClassLoader());
        Map<?, ?> description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

}
