package org.bukkit.plugin.java;

/**
 * Stand-in for a Bukkit plugin's main class.
 */
public abstract class JavaPlugin {

    public void onEnable() {
    }

}
