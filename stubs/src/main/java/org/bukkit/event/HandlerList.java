package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Bukkit's registered listeners; one may be removed while an event is handled.
 */
public final class HandlerList {

    public static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private HandlerList() {}

    public static void unregisterAll(Listener listener) {
        LISTENERS.remove(listener);
    }

}
