package ixririo.plugins.commons;

import standin.Network;

/**
 * Stand-in for the maker's scheduler: both kinds of task run on the network console's queue, in
 * the order they were given.
 */
public final class Sched {

    private Sched() {}

    public static void sync(Runnable task) {
        Network.later(task);
    }

    public static void async(Runnable task) {
        Network.later(task);
    }

}
