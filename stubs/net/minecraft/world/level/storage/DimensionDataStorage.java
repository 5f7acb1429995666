// Stand-in for Minecraft 1.20.1: a level's saved data, kept as <name>.dat files in one folder.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    /** computeIfAbsent: the cached data, else the data read from its file, else new data */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            Path file = dir.resolve(name + ".dat");
            try (DataInputStream in = Files.exists(file) ? new DataInputStream(Files.newInputStream(file)) : null) {
                data = in != null ? load.apply(NbtIo.read(in)) : create.get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            cache.put(name, data);
        }
        return data;
    }

    /** 写出所有脏数据 */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dir);
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(dir.resolve(name + ".dat")))) {
                    // Written bare and uncompressed; Minecraft gzips the file and nests the data
                    // under a data key with a DataVersion.
                    NbtIo.write(data.m_7176_(new CompoundTag()), out);
                }
            } catch (IOException e) {
                // I/O errors propagate here; Minecraft logs them and carries on.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
