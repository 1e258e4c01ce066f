// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.nbt;

/** The number tags (byte, int, long, float, double) in one class. */
public record NumericTag(byte getId, Number value) implements Tag {
    @Override
    public Tag copy() { return this; }
}
