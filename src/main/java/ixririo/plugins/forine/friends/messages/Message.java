/*
 * Defines the plugin-message format exchanged between the Bukkit and BungeeCord sides. toByteArray
 * writes the concrete class name, the subchannel name and then the subclass's own fields.
 * readMessage reads them back in that order, builds the class through its public no-argument
 * constructor and lets it read its fields. Nested lists carry only fields, so readList needs the
 * element class. castBukkit and castBungee then check the result against the subchannel's expected
 * class.
 */
package ixririo.plugins.forine.friends.messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public abstract class Message {

    @Getter
    @Setter
    protected MessageSubchannel subchannel;

    public static Message readMessage(byte[] bytes) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));

        String className = in.readUTF();

        Class<? extends Message> cls;

        try {
            // The class is loaded without running its static initializers. A name that is not a
            // Message subclass becomes an IOException, and an unknown name throws
            // ClassNotFoundException.
            cls = Class.forName(className, false, Message.class.getClassLoader()).asSubclass(Message.class);
        } catch (ClassCastException e) {
            throw new IOException("Message class " + className + " is invalid");
        }

        Message message = cls.getConstructor().newInstance();
        // An unknown subchannel name throws IllegalArgumentException from valueOf.
        message.setSubchannel(MessageSubchannel.valueOf(in.readUTF()));
        message.read(in);

        return message;
    }

    /**
     * Writes a count and then each element's fields only, with no class name or subchannel.
     */
    protected static void writeList(DataOutputStream out, List<? extends Message> list) throws IOException {
        out.writeInt(list.size());

        for (Message message : list) {
            message.write(out);
        }
    }

    protected static <T extends Message> List<T> readList(DataInputStream in, Class<T> cls) throws IOException {
        int size = in.readInt();

        // A negative count is rejected, and a zero count gives an empty list.
        if (size < 0) {
            throw new IOException("List size " + size + " is invalid");
        }

        List<T> result = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            try {
                // Elements built here get no subchannel.
                T t = cls.getConstructor().newInstance();

                t.read(in);

                result.add(t);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        return result;
    }

    public final byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        DataOutputStream out = new DataOutputStream(bytes);

        try {
            out.writeUTF(this.getClass().getName());
            // The subchannel must be set beforehand, or name() throws a NullPointerException.
            out.writeUTF(subchannel.name());

            this.write(out);
        } catch (IOException e) {
            // A write failure returns null instead of bytes.
            return null;
        }

        return bytes.toByteArray();
    }

    protected abstract void write(DataOutputStream out) throws IOException;

    public abstract void read(DataInputStream in) throws IOException;

    public <T extends Message> T castBukkit(Class<T> cls) {
        return this.subchannel.castBukkit(this, cls);
    }

    public <T extends Message> T castBungee(Class<T> cls) {
        return this.subchannel.castBungee(this, cls);
    }

}
