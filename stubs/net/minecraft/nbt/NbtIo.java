// Stand-in for Minecraft 1.20.1: writes and reads compounds as bytes (the stand-in's own plain format).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class NbtIo {
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeInt(tag.tags.size());
        for (Map.Entry<String, Object> e : tag.tags.entrySet()) {
            out.writeUTF(e.getKey());
            writeValue(e.getValue(), out);
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readUTF();
            tag.tags.put(key, readValue(in));
        }
        return tag;
    }

    private static void writeValue(Object v, DataOutput out) throws IOException {
        if (v instanceof Byte b) {
            out.writeByte(1);
            out.writeByte(b);
        } else if (v instanceof Integer i) {
            out.writeByte(3);
            out.writeInt(i);
        } else if (v instanceof String s) {
            out.writeByte(8);
            out.writeUTF(s);
        } else if (v instanceof ListTag list) {
            // Each list element carries its own type byte, where NBT writes one element type for
            // the whole list.
            out.writeByte(9);
            out.writeInt(list.size());
            for (Tag t : list) writeValue(t, out);
        } else if (v instanceof CompoundTag c) {
            out.writeByte(10);
            write(c, out);
        } else if (v instanceof UUID u) {
            // Type 11 carries a UUID as two longs here; in NBT, 11 is an int array.
            out.writeByte(11);
            out.writeLong(u.getMostSignificantBits());
            out.writeLong(u.getLeastSignificantBits());
        } else {
            throw new IOException("Unknown tag value " + v);
        }
    }

    private static Object readValue(DataInput in) throws IOException {
        byte type = in.readByte();
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 8: return in.readUTF();
            case 9: {
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add((Tag) readValue(in));
                return list;
            }
            case 10: return read(in);
            case 11: return new UUID(in.readLong(), in.readLong());
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
