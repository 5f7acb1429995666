// Stand-in for Minecraft 1.20.1: the packet buffer. Writes go to a byte array; reads take them back in order.
package net.minecraft.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface IoAction<T> {
        T run() throws IOException;
    }

    private static <T> T io(IoAction<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private DataInputStream in() {
        // The bytes are copied at the first read, so later writes are never read back, unlike
        // Minecraft's buffer, where reads see every write.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    public FriendlyByteBuf writeInt(int value) {
        return io(() -> { out.writeInt(value); return this; });
    }

    public int readInt() {
        return io(() -> in().readInt());
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return io(() -> { out.writeBoolean(value); return this; });
    }

    public boolean readBoolean() {
        return io(() -> in().readBoolean());
    }

    /** writeUtf: length, then UTF-8 bytes */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] utf = s.getBytes(StandardCharsets.UTF_8);
        // Length as a four-byte int; Minecraft writes it as a VarInt.
        return io(() -> { out.writeInt(utf.length); out.write(utf); return this; });
    }

    /** readUtf(maxLength) */
    public String m_130136_(int maxLength) {
        return io(() -> {
            byte[] utf = new byte[in().readInt()];
            in().readFully(utf);
            String s = new String(utf, StandardCharsets.UTF_8);
            if (s.length() > maxLength) throw new IOException("String longer than " + maxLength);
            return s;
        });
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        return io(() -> { out.writeLong(uuid.getMostSignificantBits()); out.writeLong(uuid.getLeastSignificantBits()); return this; });
    }

    /** readUUID */
    public UUID m_130259_() {
        return io(() -> new UUID(in().readLong(), in().readLong()));
    }

    /** writeNbt: may be null */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        return io(() -> {
            // A boolean flag marks null here; Minecraft writes a single zero tag-type byte.
            out.writeBoolean(tag != null);
            if (tag != null) NbtIo.write(tag, out);
            return this;
        });
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        return io(() -> in().readBoolean() ? NbtIo.read(in()) : null);
    }
}
