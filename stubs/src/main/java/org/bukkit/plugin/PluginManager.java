package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plugin manager: calls each {@link EventHandler} method whose parameter
 * takes the event.
 */
public class PluginManager {

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        HandlerList.LISTENERS.add(listener);
    }

    public void callEvent(Object event) {
        for (Listener listener : HandlerList.LISTENERS) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers are matched by parameter type alone, without Bukkit's priority order or
                // ignoreCancelled check.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
