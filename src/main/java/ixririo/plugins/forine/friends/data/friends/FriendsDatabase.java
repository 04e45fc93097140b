/*
 * Stores one row per player UUID in the friends table through a shared static connection. connect
 * must run first: it keeps the connection and creates the table, and every later getData or
 * saveData call goes through that connection. Rows are turned into PlayerData by PlayerData.load
 * and written back with the statement PlayerData.getQuery builds.
 */
package ixririo.plugins.forine.friends.data.friends;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;

import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.commons.db.query.CreateTable;

public class FriendsDatabase {

    private static SQLConnection connection;

    /**
     * Replaces any earlier connection. If the table cannot be created, an unchecked exception
     * stops the caller.
     */
    public static void connect(SQLConnection con) {
        connection = con;

        try {
            connection.execute(new CreateTable("friends")
                    .column("uuid", "VARCHAR(40) PRIMARY KEY")
                    .column("name", "VARCHAR(40)")
                    .column("friends", "TEXT")
                    .column("incomingRequests", "TEXT")
                    .column("outcomingRequests", "TEXT")
                    .column("allowTeleport", "BOOLEAN")
                    .column("invisibleStatus", "BOOLEAN")
                    .column("showOnline", "BOOLEAN")
                    .column("showOffline", "BOOLEAN")
                    .column("receiveRequests", "BOOLEAN")
                    .build());

        } catch (SQLException e) {
            System.err.println("Can't create friends table");
            throw new RuntimeException(e);
        }
    }

    /**
     * Only a ProxiedPlayer is accepted, and it is resolved to its UUID. Any other type throws with
     * its class in the message, and null throws a NullPointerException from getClass.
     */
    public static PlayerData getData(Object player) {
        if (player instanceof ProxiedPlayer) {
            return getData(((ProxiedPlayer) player).getUniqueId());
        } else {
            throw new IllegalArgumentException(player.getClass().toString());
        }
    }

    public static PlayerData getData(UUID uuid) {
        String query = "SELECT * FROM `friends` WHERE `uuid`='";

        // The UUID's text is placed between quotes directly in the statement text.
        try (PreparedStatement statement = connection.getConnection().prepareStatement(query + uuid + "';")) {

            try (ResultSet set = statement.executeQuery()) {
                PlayerData data = new PlayerData(uuid);

                // With no row, the player gets the default settings, empty sets and a null name.
                if (set.next()) {
                    data.load(set);
                }

                return data;
            }

        } catch (SQLException e) {
            // Database errors return null, so callers must handle a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors are printed and not rethrown, so the caller cannot tell a failed save from a
     * successful one.
     */
    public static void saveData(PlayerData data) {
        String query = data.getQuery();

        try (PreparedStatement statement = connection.getConnection().prepareStatement(query)) {

            statement.executeUpdate();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
