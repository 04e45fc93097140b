/*
 * Round-trips messages through their byte form. The stream starts with the class name and the
 * subchannel name, as the hand-built bytes show, then the message's own fields. Reading checks
 * list sizes, and castBukkit or castBungee checks that the subchannel belongs to the side that
 * asks.
 */
package ixririo.plugins.forine.friends.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.friends.messages.impl.SettingsMessage;
import org.junit.jupiter.api.Test;

class MessageTest {

    /**
     * An offline friend gets an empty server name rather than null, which writeUTF could not
     * write.
     */
    private static PlayerMessage friend(String name, boolean online) {
        PlayerMessage friend = new PlayerMessage();
        friend.setHeader(new PlayerHeader(UUID.randomUUID(), name));
        friend.getHeader().setTexture(name);
        friend.setOnline(online);
        friend.setServer(online ? "lobby" : "");
        friend.setCanJoin(online);
        return friend;
    }

    @Test
    void guiDataIsReadAsWritten() throws Exception {
        PlayerMessage offline = friend("Ann", false);
        PlayerMessage online = friend("Ben", true);
        PlayerHeader skinned = new PlayerHeader(UUID.randomUUID(), "Cid");
        // The skin differs from the name, so a mix-up of the two fields would fail the comparison.
        skinned.setTexture("Dan");
        SettingsMessage settings = new SettingsMessage();
        settings.setShowOffline(true);
        settings.setReceiveRequests(true);

        GuiDataMessage message = new GuiDataMessage();
        message.setSubchannel(MessageSubchannel.GUI_DATA);
        message.setFriends(Arrays.asList(offline, online));
        message.setOutcomingRequests(Collections.singletonList(new PlayerHeader(UUID.randomUUID(), "Eve")));
        message.setIncomingRequests(Collections.singletonList(skinned));
        message.setSettings(settings);

        // GUI_DATA passes castBukkit, so the cast returns the read message as a GuiDataMessage.
        GuiDataMessage read = Message.readMessage(message.toByteArray()).castBukkit(GuiDataMessage.class);

        // Online friends come first.
        message.setFriends(Arrays.asList(online, offline));
        assertEquals(message, read);
    }

    @Test
    void negativeListSizeIsRefused() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(GuiDataMessage.class.getName());
        out.writeUTF(MessageSubchannel.GUI_DATA.name());
        // The first int after the two headers is a list size, and -1 there must be refused with an
        // IOException.
        out.writeInt(-1);

        assertThrows(IOException.class, () -> Message.readMessage(bytes.toByteArray()));
    }

    @Test
    void messageOfTheWrongClassIsRefused() throws Exception {
        // REQUEST_ACCEPTED belongs to the proxy side: castBungee gives the header back, and
        // castBukkit throws IllegalArgumentException.
        Message accepted = Message.readMessage(new PlayerHeader(UUID.randomUUID(), "Ann").toSendable(MessageSubchannel.REQUEST_ACCEPTED).toByteArray());

        assertEquals("Ann", accepted.castBungee(PlayerHeader.class).getName());
        assertThrows(IllegalArgumentException.class, () -> accepted.castBukkit(PlayerHeader.class));
    }

}
