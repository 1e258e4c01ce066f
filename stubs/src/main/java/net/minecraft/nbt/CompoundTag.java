// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Only byte, int, long, float, double, string, int array, list and compound values can be stored
 * here; Minecraft also has short, byte array and long array tags.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return 10; }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public Tag get(String key) { return tags.get(key); }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128344_(String key, byte value) { tags.put(key, new NumericTag((byte) 1, value)); }

    public void m_128405_(String key, int value) { tags.put(key, new NumericTag((byte) 3, value)); }

    public void m_128356_(String key, long value) { tags.put(key, new NumericTag((byte) 4, value)); }

    public void m_128350_(String key, float value) { tags.put(key, new NumericTag((byte) 5, value)); }

    public void m_128347_(String key, double value) { tags.put(key, new NumericTag((byte) 6, value)); }

    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }

    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** Type 99 matches any number, as in vanilla. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag instanceof NumericTag);
    }

    /**
     * Reading a float or double as an int truncates toward zero here (-1.5 gives -1), unlike
     * Minecraft, which floors it (-2).
     */
    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }

    public byte getByte(String key) { return number(key).byteValue(); }

    public int m_128451_(String key) { return number(key).intValue(); }

    public long m_128454_(String key) { return number(key).longValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public boolean m_128471_(String key) { return getByte(key) != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? a.value() : new int[0]; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) return list;
        return new ListTag();
    }

    public void m_128473_(String key) { tags.remove(key); }

    public boolean m_128456_() { return tags.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return tags.toString(); }
}
