/*
 * Tests FriendsDatabase against the SQL connection: an id with no row gives default data, and
 * saved data reads back whole and is replaced by a later save.
 */
package ixririo.plugins.forine.friends.data.friends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FriendsDatabaseTest {

    /**
     * Connects once before all tests; it is static because it runs before any test instance
     * exists.
     */
    @BeforeAll
    static void connect() {
        FriendsDatabase.connect(SQLConnectionAPI.connect());
    }

    @Test
    void absentPlayerHasTheDefaults() {
        // A random id has no stored row, so every list starts empty and every flag holds its
        // default.
        PlayerData data = FriendsDatabase.getData(UUID.randomUUID());

        assertTrue(data.getFriends().isEmpty() && data.getIncomingRequests().isEmpty() && data.getOutcomingRequests().isEmpty());
        assertTrue(data.isAllowTeleport() && data.isShowOnline() && data.isShowOffline() && data.isReceiveRequests());
        assertFalse(data.isInvisibleStatus());
    }

    @Test
    void savedDataIsReadBackAndUpdated() {
        UUID id = UUID.randomUUID();
        PlayerHeader ann = new PlayerHeader(UUID.randomUUID(), "Ann");
        PlayerHeader ben = new PlayerHeader(UUID.randomUUID(), "Ben");
        PlayerData data = new PlayerData(id);
        data.getFriends().addAll(Arrays.asList(ann, ben));
        data.getOutcomingRequests().add(new PlayerHeader(UUID.randomUUID(), "Cid"));
        data.setInvisibleStatus(true);
        data.setReceiveRequests(false);
        FriendsDatabase.saveData(data);

        PlayerData read = FriendsDatabase.getData(id);
        // Friends are compared as a set, so the stored order doesn't matter.
        assertEquals(new HashSet<>(Arrays.asList(ann, ben)), read.getFriends());
        assertEquals(data.getOutcomingRequests(), read.getOutcomingRequests());
        assertTrue(read.getIncomingRequests().isEmpty());
        assertTrue(read.isInvisibleStatus());
        assertFalse(read.isReceiveRequests());

        // The data read back is itself saved. The next read must show Ann gone and teleporting
        // off, so the save changes the row rather than adding another.
        read.getFriends().remove(ann);
        read.setAllowTeleport(false);
        FriendsDatabase.saveData(read);

        PlayerData updated = FriendsDatabase.getData(id);
        assertEquals(Collections.singleton(ben), updated.getFriends());
        assertFalse(updated.isAllowTeleport());
    }

}
