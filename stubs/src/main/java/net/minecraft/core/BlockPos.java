// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

    @Override
    public BlockPos m_7494_() { return new BlockPos(getX(), getY() + 1, getZ()); }

    @Override
    public BlockPos m_7495_() { return new BlockPos(getX(), getY() - 1, getZ()); }
}
