/*
 * Carries one friend's status for the menu. write sends the header first, then the online flag,
 * the server name and the join flag, and read takes them back in that same order, so any added
 * field must go into both methods at the same position.
 */
package ixririo.plugins.forine.friends.messages.impl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import ixririo.plugins.forine.friends.messages.Message;

/**
 * A friend's status: who, whether online, on which server and whether that server can be joined.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class PlayerMessage extends Message {

    private PlayerHeader header;

    private boolean online;

    private String server;

    private boolean canJoin;

    @Override
    protected void write(DataOutputStream out) throws IOException {
        header.write(out);
        out.writeBoolean(online);
        // server must not be null, since writeUTF throws on null; an offline friend carries an
        // empty string instead.
        out.writeUTF(server);
        out.writeBoolean(canJoin);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // The header is null after the no-argument constructor, so one is made before its fields
        // are read.
        header = new PlayerHeader();
        header.read(in);
        online = in.readBoolean();
        server = in.readUTF();
        canJoin = in.readBoolean();
    }

}
