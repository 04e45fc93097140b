/*
 * Holds five per-player friend settings and moves them over a data stream as one byte each. fill
 * copies them from a PlayerData record before sending, and read overwrites all five from the
 * stream.
 */
package ixririo.plugins.forine.friends.messages.impl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import ixririo.plugins.forine.friends.data.friends.PlayerData;
import ixririo.plugins.forine.friends.messages.Message;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class SettingsMessage extends Message {

    private boolean
            allowTeleport,
            invisibleStatus,
            showOnline,
            showOffline,
            receiveRequests;

    @Override
    protected void write(DataOutputStream out) throws IOException {
        // The order here must match read below: the booleans carry no tags, so swapping two lines
        // would silently swap two settings on the receiving side.
        out.writeBoolean(allowTeleport);
        out.writeBoolean(invisibleStatus);
        out.writeBoolean(showOnline);
        out.writeBoolean(showOffline);
        out.writeBoolean(receiveRequests);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        allowTeleport = in.readBoolean();
        invisibleStatus = in.readBoolean();
        showOnline = in.readBoolean();
        showOffline = in.readBoolean();
        receiveRequests = in.readBoolean();
    }

    public void fill(PlayerData data) {
        setAllowTeleport(data.isAllowTeleport());
        setInvisibleStatus(data.isInvisibleStatus());
        // Unlike the stream methods, the order of these setters does not matter, because each sets
        // its own field.
        setShowOffline(data.isShowOffline());
        setShowOnline(data.isShowOnline());
        setReceiveRequests(data.isReceiveRequests());
    }

}
