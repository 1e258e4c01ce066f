// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.nbt;

/** An NBT value; ids: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
public interface Tag {
    byte getId();

    Tag copy();
}
