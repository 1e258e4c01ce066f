// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public byte getId() { return 9; }

    public int getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    /**
     * No type check here, so a tag of another type is stored, unlike Minecraft, which throws
     * UnsupportedOperationException.
     */
    @Override
    public Tag set(int i, Tag tag) { return list.set(i, tag); }

    @Override
    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) throw new UnsupportedOperationException("Mixed list element types");
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) { return list.remove(i); }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int i) {
        if (i < 0 || i >= size()) return "";
        Tag tag = get(i);
        return tag instanceof StringTag s ? s.value() : tag.toString();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }
}
