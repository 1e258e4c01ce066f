// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.core;

public class Vec3i {
    private final int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Vec3i m_7494_() { return new Vec3i(x, y + 1, z); }

    public Vec3i m_7495_() { return new Vec3i(x, y - 1, z); }

    @Override
    public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Gives [1, 2, 3] here, unlike Minecraft, which prints Vec3i{x=1, y=2, z=3}.
     */
    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
