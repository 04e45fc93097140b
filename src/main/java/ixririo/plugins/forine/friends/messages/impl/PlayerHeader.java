package ixririo.plugins.forine.friends.messages.impl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import ixririo.plugins.forine.friends.messages.Message;
import ixririo.plugins.forine.friends.messages.MessageSubchannel;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class PlayerHeader extends Message {

    private UUID id;

    private String name;

    /**
     * Name of the skin the player wears; null when it was not looked up.
     */
    private String texture;

    public PlayerHeader(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Parses an "id/name" token, as written by DataUtils.
     */
    public PlayerHeader(String token) {
        this(UUID.fromString(token.substring(0, token.indexOf('/'))), token.substring(token.indexOf('/') + 1));
    }

    /**
     * A copy of this header, ready to be sent on the given subchannel.
     */
    public PlayerHeader toSendable(MessageSubchannel subchannel) {
        PlayerHeader header = new PlayerHeader(id, name);
        header.setTexture(texture);
        header.setSubchannel(subchannel);
        return header;
    }

    @Override
    protected void write(DataOutputStream out) throws IOException {
        out.writeUTF(id.toString());
        out.writeUTF(name);
        // The texture is optional, so a flag tells whether it follows.
        out.writeBoolean(texture != null);
        if (texture != null) {
            out.writeUTF(texture);
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        id = UUID.fromString(in.readUTF());
        name = in.readUTF();
        texture = in.readBoolean() ? in.readUTF() : null;
    }

}
