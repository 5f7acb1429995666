// Stand-in for Minecraft 1.20.1: an NBT compound. Values are Byte, Integer, String, UUID, ListTag or CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    final Map<String, Object> tags = new LinkedHashMap<>();

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        // Kept as a UUID object; Minecraft stores a UUID as an array of four ints.
        tags.put(key, value);
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        // Null when absent here; Minecraft's getUUID fails on a missing key.
        return tags.get(key) instanceof UUID u ? u : null;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    /** getInt: 0 when absent */
    public int m_128451_(String key) {
        return tags.get(key) instanceof Number n ? n.intValue() : 0;
    }

    /** putBoolean: stored as a byte */
    public void m_128379_(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    /** getBoolean: false when absent */
    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    /** getString: "" when absent */
    public String m_128461_(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    /** put(String, Tag) */
    public Tag m_128365_(String key, Tag value) {
        tags.put(key, value);
        return value;
    }

    /** getCompound: empty when absent */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): empty when absent */
    public ListTag m_128437_(String key, int type) {
        // The element type is ignored; Minecraft gives an empty list when the stored list holds
        // another type.
        return tags.get(key) instanceof ListTag l ? l : new ListTag();
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream()
                .map(e -> e.getKey() + ":" + (e.getValue() instanceof Byte b ? b + "b"
                        : e.getValue() instanceof String s ? "\"" + s + "\"" : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
