/*
 * Holds one player's friends state: the friend set, the incoming and outgoing request sets, and
 * five boolean settings. It starts from defaults or from a friends-table row via load, and
 * setSettings copies a settings message into it in memory. getQuery turns it back into a save
 * statement, serializing the sets with DataUtils. lastMessage is held only in memory and is not
 * part of that statement.
 */
package ixririo.plugins.forine.friends.data.friends;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.md_5.bungee.api.connection.ProxiedPlayer;

import ixririo.plugins.commons.db.query.InsertOrUpdate;
import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.SettingsMessage;

@Getter
@Setter
@ToString
public class PlayerData {

    /**
     * The field is final and has only a getter, but load changes its name in place.
     */
    private final PlayerHeader header;
    private Set<PlayerHeader> friends = new HashSet<>();
    private Set<PlayerHeader> incomingRequests = new HashSet<>(), outcomingRequests = new HashSet<>();
    /**
     * These defaults apply to a player with no stored row: teleport allowed, status visible,
     * online and offline friends shown, and requests received.
     */
    private boolean allowTeleport = true, invisibleStatus = false, showOnline = true, showOffline = true, receiveRequests = true;

    private GuiDataMessage lastMessage;

    public PlayerData(ProxiedPlayer player) {
        this.header = new PlayerHeader(player.getUniqueId(), player.getName());
    }

    /**
     * The name stays null until load reads it from a row.
     */
    public PlayerData(UUID uuid) {
        this.header = new PlayerHeader(uuid, null);
    }

    /**
     * Reads only the current row, so the caller must already have moved the cursor onto it. Every
     * field is overwritten, so the defaults from construction do not survive.
     */
    public void load(ResultSet set) throws SQLException {
        header.setName(set.getString("name"));
        friends = DataUtils.playerSetFromString(set.getString("friends"));
        incomingRequests = DataUtils.playerSetFromString(set.getString("incomingRequests"));
        outcomingRequests = DataUtils.playerSetFromString(set.getString("outcomingRequests"));

        allowTeleport = set.getBoolean("allowTeleport");
        invisibleStatus = set.getBoolean("invisibleStatus");
        showOnline = set.getBoolean("showOnline");
        showOffline = set.getBoolean("showOffline");
        receiveRequests = set.getBoolean("receiveRequests");
    }

    /**
     * Copies exactly the five flags and leaves the friend and request sets untouched.
     */
    public void setSettings(SettingsMessage settings) {
        setAllowTeleport(settings.isAllowTeleport());
        setInvisibleStatus(settings.isInvisibleStatus());
        setShowOnline(settings.isShowOnline());
        setShowOffline(settings.isShowOffline());
        setReceiveRequests(settings.isReceiveRequests());
    }

    /**
     * Builds the text of one insert-or-update statement keyed by uuid. The column names must match
     * those the table is created with in FriendsDatabase.connect.
     */
    public String getQuery() {
        return new InsertOrUpdate("friends")
                .column("uuid", header.getId())
                .column("name", header.getName())
                .column("friends", DataUtils.playerSetToString(friends))
                .column("incomingRequests", DataUtils.playerSetToString(incomingRequests))
                .column("outcomingRequests", DataUtils.playerSetToString(outcomingRequests))

                .column("allowTeleport", allowTeleport)
                .column("invisibleStatus", invisibleStatus)
                .column("showOnline", showOnline)
                .column("showOffline", showOffline)
                .column("receiveRequests", receiveRequests)
                .exclude("uuid")
                .exclude("name")
                .build();
    }

}
