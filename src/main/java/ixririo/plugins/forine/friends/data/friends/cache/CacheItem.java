/*
 * Wraps cached player data with the time it was last read, which the cache's sweeper checks.
 */
package ixririo.plugins.forine.friends.data.friends.cache;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import ixririo.plugins.forine.friends.data.friends.PlayerData;

@Getter
@RequiredArgsConstructor
public class CacheItem {

    private final PlayerData data;
    /**
     * Set at creation, so a freshly put entry counts as just accessed.
     */
    private long lastAccess = System.currentTimeMillis();

    public void updateLastAccess() {
        this.lastAccess = System.currentTimeMillis();
    }

}
