/*
 * Carries everything a friends screen shows in one payload: the friend list, the outgoing and
 * incoming request headers, and the owner's settings. write and read handle the four parts in the
 * same fixed order, so both sides must agree on it.
 */
package ixririo.plugins.forine.friends.messages.impl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import ixririo.plugins.forine.friends.messages.Message;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class GuiDataMessage extends Message {

    private List<PlayerMessage> friends;

    private List<PlayerHeader> outcomingRequests;

    private List<PlayerHeader> incomingRequests;

    private SettingsMessage settings;

    @Override
    protected void write(DataOutputStream out) throws IOException {
        writeList(out, friends);
        writeList(out, outcomingRequests);
        writeList(out, incomingRequests);
        settings.write(out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        friends = readList(in, PlayerMessage.class);
        // Comparing b to a puts online friends first; List.sort is stable, so each group keeps its
        // arrival order.
        friends.sort((a, b) -> Boolean.compare(b.isOnline(), a.isOnline()));

        outcomingRequests = readList(in, PlayerHeader.class);
        incomingRequests = readList(in, PlayerHeader.class);

        settings = new SettingsMessage();
        settings.read(in);
    }

}
