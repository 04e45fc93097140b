package ixririo.plugins.forine.id.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's id plugin: remembers each player who joined the network.
 */
public final class IdDatabase {

    private static final Map<String, UUID> IDS = new HashMap<>();

    private IdDatabase() {}

    public static void joined(String name, UUID id) {
        IDS.put(name, id);
    }

    public static UUID getId(String name) {
        return IDS.get(name);
    }

}
