// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
    @Override
    public byte getId() { return 11; }

    @Override
    public Tag copy() { return new IntArrayTag(value.clone()); }
}
