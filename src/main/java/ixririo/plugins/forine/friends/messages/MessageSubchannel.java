/*
 * Names each kind of plugin message and, for each kind, which Message class is expected when it is
 * received on Bukkit and on BungeeCord. Receivers call castBukkit or castBungee. These check the
 * message's exact class against that side's expected class and against the class the caller asked
 * for, and only then cast.
 */
package ixririo.plugins.forine.friends.messages;

import ixririo.plugins.forine.friends.messages.impl.GuiDataMessage;
import ixririo.plugins.forine.friends.messages.impl.PlayerHeader;
import ixririo.plugins.forine.friends.messages.impl.PlayerMessage;
import ixririo.plugins.forine.friends.messages.impl.SettingsMessage;

public enum MessageSubchannel {

    /**
     * The first class is the one Bukkit receives and the second the one BungeeCord receives. Null
     * means the subchannel is not received on that side, so casting there always fails.
     */
    GUI_DATA(GuiDataMessage.class, null),
    FRIEND_REMOVED(PlayerHeader.class, PlayerHeader.class),
    REQUEST_CREATED(PlayerHeader.class, PlayerHeader.class),
    REQUEST_CANCELLED(PlayerHeader.class, PlayerHeader.class),
    /**
     * Example: a REQUEST_ACCEPTED message must be a PlayerMessage when cast on Bukkit but a
     * PlayerHeader when cast on BungeeCord.
     */
    REQUEST_ACCEPTED(PlayerMessage.class, PlayerHeader.class),
    REQUEST_DECLINED(PlayerHeader.class, PlayerHeader.class),
    SETTINGS(null, SettingsMessage.class),
    PLAYER_STATUS(PlayerMessage.class, null),
    TELEPORT(null, PlayerHeader.class),
    OPEN_GUI(PlayerHeader.class, PlayerHeader.class);

    private Class<? extends Message> classToBukkit;
    private Class<? extends Message> classToBungee;

    MessageSubchannel(Class<? extends Message> classToBukkit, Class<? extends Message> classToBungee) {
        this.classToBukkit = classToBukkit;
        this.classToBungee = classToBungee;
    }

    public <T extends Message> T castBukkit(Message message, Class<T> cls) {
        return this.cast(message, cls, classToBukkit, "Bukkit");
    }

    public <T extends Message> T castBungee(Message message, Class<T> cls) {
        return this.cast(message, cls, classToBungee, "BungeeCord");
    }

    private<T extends Message> T cast(Message message, Class<T> cls, Class<? extends Message> targetCls, String targetName) {
        // Compares exact classes, so a subclass of the expected class is rejected as well.
        if (message.getClass() != targetCls) {
            throw new IllegalArgumentException(String.format("Class of received message %s is not valid: should be %s on %s", message.getClass(), targetCls, targetName));
        }

        // Checks against the caller's requested type, so the unchecked cast below cannot return a
        // wrongly typed result.
        if (message.getClass() != cls) {
            throw new IllegalArgumentException(String.format("Class of received message %s should be same as passed class %s", message.getClass(), cls));
        }

        return (T) message;
    }

}
