/*
 * Keeps PlayerData in memory per UUID and drops entries idle for over an hour. The constructor
 * starts a background thread that sweeps the map every five seconds. get, put, remove and the
 * sweep all lock the same map.
 */
package ixririo.plugins.forine.friends.data.friends.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import ixririo.plugins.forine.friends.data.friends.PlayerData;

public class DataCache {

    private final Map<UUID, CacheItem> cache = new HashMap<>();

    public DataCache() {
        Thread sweeper = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    return;
                }

                synchronized (this.cache) {
                    for (Iterator<CacheItem> i = this.cache.values().iterator(); i.hasNext();) {
                        CacheItem item = i.next();

                        // Example: an item last read at time t is removed by the first sweep after
                        // t + 3,600,000 ms, so within about five seconds of the hour passing.
                        if (item.getLastAccess() + 3600000L < System.currentTimeMillis()) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the values.
                            i.remove();
                        }
                    }
                }
            }
        });

        // A daemon, so the sweep never keeps the host running.
        sweeper.setDaemon(true);
        sweeper.start();
    }

    public PlayerData get(UUID uuid) {
        synchronized (this.cache) {
            CacheItem item = this.cache.get(uuid);

            if (item != null) {
                // A read refreshes the access time, which keeps data in use from being swept. A
                // null result means the entry was never cached or has already been swept.
                item.updateLastAccess();

                return item.getData();
            } else {
                return null;
            }
        }
    }

    public void put(UUID uuid, PlayerData data) {
        synchronized (this.cache) {
            // Replaces any earlier entry for the UUID with a new item whose clock starts now.
            this.cache.put(uuid, new CacheItem(data));
        }
    }

    public void remove(UUID id) {
        synchronized (this.cache) {
            this.cache.remove(id);
        }
    }

}
