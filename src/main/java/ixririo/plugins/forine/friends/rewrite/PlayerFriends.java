/*
 * Holds one player's friend state as a row of the friends table: a name, three UUID sets for
 * friends and requests, and five settings flags. A new player comes from the two-argument
 * constructor with empty sets; a stored row is rebuilt by the ResultSet constructor, which turns
 * each set column back into UUIDs through parseSet.
 */
package ixririo.plugins.forine.friends.rewrite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lombok.Data;
import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;

@DataTable(name = "friends")
@Data
public class PlayerFriends {

    /**
     * A UUID string is 36 characters, so it fits this column.
     */
    @DataField(sqlType = "CHAR(37) PRIMARY KEY")
    private final UUID uuid;

    @DataField(sqlType = "VARCHAR(40)")
    private String name;

    @DataField(sqlType = "TEXT")
    private Set<UUID> friends = new HashSet<>();

    @DataField(sqlType = "TEXT")
    private Set<UUID> incoming = new HashSet<>();

    @DataField(sqlType = "TEXT")
    private Set<UUID> outcoming = new HashSet<>();

    @DataField(sqlType = "BOOLEAN")
    private boolean

            allowTeleport = true,

            invisibleStatus,

            showOnline = true,

            showOffline = true,

            receiveRequests = true;

    public PlayerFriends(UUID id, String name) {
        this.uuid = id;
        this.name = name;
    }

    public PlayerFriends(ResultSet set) throws SQLException {

        uuid = UUID.fromString(set.getString("uuid"));
        name = set.getString("name");
        friends = parseSet(set.getString("friends"));
        incoming = parseSet(set.getString("incoming"));
        outcoming = parseSet(set.getString("outcoming"));
        allowTeleport = set.getBoolean("allowTeleport");
        invisibleStatus = set.getBoolean("invisibleStatus");
        showOnline = set.getBoolean("showOnline");
        showOffline = set.getBoolean("showOffline");
        receiveRequests = set.getBoolean("receiveRequests");

    }

    // Parses a set stored as "[a, b, c]"
    private static Set<UUID> parseSet(String s) {
        Set<UUID> result = new HashSet<>();

        // A length of 2 or less covers the empty "[]", so null and empty both give an empty set;
        // "[x]" becomes "x" and yields one entry.
        if (s != null && s.length() > 2) {
            s = s.substring(1, s.length() - 1);

            // The separator must be exactly a comma followed by a space, or UUID.fromString fails
            // on the leftover characters.
            for (String uuid : s.split(", "))
                result.add(UUID.fromString(uuid));
        }

        return result;
    }

}
