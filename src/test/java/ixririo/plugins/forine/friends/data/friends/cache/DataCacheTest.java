/*
 * Tests DataCache: an entry stays until it is removed, and one unread for over an hour is dropped
 * by the cache's own periodic sweep while a fresh one stays.
 */
package ixririo.plugins.forine.friends.data.friends.cache;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import ixririo.plugins.forine.friends.data.friends.PlayerData;
import org.junit.jupiter.api.Test;

class DataCacheTest {

    /**
     * Each test instance gets a new cache, so entries from one test don't reach another.
     */
    private final DataCache cache = new DataCache();

    @Test
    void keepsWhatIsPut() {
        UUID id = UUID.randomUUID();
        PlayerData data = new PlayerData(id);

        cache.put(id, data);
        assertSame(data, cache.get(id));

        cache.remove(id);
        assertNull(cache.get(id));
    }

    @Test
    void dropsWhatIsNotReadForAnHour() throws Exception {
        UUID old = UUID.randomUUID();
        UUID fresh = UUID.randomUUID();
        PlayerData data = new PlayerData(fresh);
        cache.put(old, new PlayerData(old));
        cache.put(fresh, data);

        // Reflection reaches the private map and sets the old entry's last access 3,601,000 ms
        // back, an hour and one second, so it is stale without waiting an hour.
        Field entries = DataCache.class.getDeclaredField("cache");
        entries.setAccessible(true);
        Field lastAccess = CacheItem.class.getDeclaredField("lastAccess");
        lastAccess.setAccessible(true);
        lastAccess.setLong(((Map<?, ?>) entries.get(cache)).get(old), System.currentTimeMillis() - 3601000L);
        // The cache looks for stale entries every five seconds.
        Thread.sleep(7000L);

        assertNull(cache.get(old));
        assertSame(data, cache.get(fresh));
    }

}
