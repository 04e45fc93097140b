/*
 * Tests PlayerFriends: a new player's flags take their defaults, and an object built from a JDBC
 * row reads every column back. The table is built from the class's own @DataField fields under its
 * @DataTable name, so it follows the class, while the insert names its ten columns itself.
 */
package ixririo.plugins.forine.friends.rewrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.commons.db.query.CreateTable;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;
import org.junit.jupiter.api.Test;

class PlayerFriendsTest {

    @Test
    void newPlayerHasTheDefaults() {
        PlayerFriends player = new PlayerFriends(UUID.randomUUID(), "Ann");

        assertTrue(player.isAllowTeleport() && player.isShowOnline() && player.isShowOffline() && player.isReceiveRequests());
        assertFalse(player.isInvisibleStatus());
    }

    @Test
    void playerIsReadFromARowOfItsTable() throws Exception {
        // The table is made from the class's own fields, as a temporary table of this connection.
        String table = PlayerFriends.class.getAnnotation(DataTable.class).name();
        CreateTable create = new CreateTable(table);
        // getDeclaredFields has no set order, which does no harm because the insert names its
        // columns.
        for (Field field : PlayerFriends.class.getDeclaredFields()) {
            if (field.isAnnotationPresent(DataField.class)) {
                create.column(field.getName(), field.getAnnotation(DataField.class).sqlType());
            }
        }
        SQLConnection sql = SQLConnectionAPI.connect();
        UUID id = UUID.randomUUID();
        UUID ben = UUID.randomUUID();
        UUID cid = UUID.randomUUID();

        try (Connection connection = sql.getConnection()) {
            // The same JDBC connection runs the CREATE and the insert, and a temporary table lives
            // only in that session, so the test leaves no table behind. Replacing the prefix
            // relies on build starting with CREATE TABLE IF NOT EXISTS.
            sql.execute(create.build().replace("CREATE TABLE IF NOT EXISTS", "CREATE TEMPORARY TABLE"));
            // incoming holds an empty list and outcoming holds NULL; both must read back as empty
            // sets.
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO `" + table + "` (uuid, name, friends, incoming,"
                    + " outcoming, allowTeleport, invisibleStatus, showOnline, showOffline, receiveRequests)"
                    + " VALUES (?, 'Ann', ?, '[]', NULL, FALSE, TRUE, TRUE, FALSE, TRUE)")) {
                insert.setString(1, id.toString());
                // Friends are written as a bracketed, comma-separated list of ids, the form of a
                // Java collection's toString.
                insert.setString(2, "[" + ben + ", " + cid + "]");
                insert.executeUpdate();
            }
            try (ResultSet row = connection.createStatement().executeQuery("SELECT * FROM `" + table + "`")) {
                row.next();
                PlayerFriends player = new PlayerFriends(row);

                assertEquals(id, player.getUuid());
                assertEquals("Ann", player.getName());
                assertEquals(new HashSet<>(Arrays.asList(ben, cid)), player.getFriends());
                assertTrue(player.getIncoming().isEmpty() && player.getOutcoming().isEmpty());
                // The flag checks match each inserted value: teleport and offline are off, and the
                // rest are on.
                assertFalse(player.isAllowTeleport() || player.isShowOffline());
                assertTrue(player.isInvisibleStatus() && player.isShowOnline() && player.isReceiveRequests());
            }
        }
    }

}
