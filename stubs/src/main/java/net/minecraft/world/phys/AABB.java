// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.phys;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }

    public AABB m_82400_(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public AABB move(Vec3 d) { return new AABB(minX + d.f_82479_, minY + d.f_82480_, minZ + d.f_82481_, maxX + d.f_82479_, maxY + d.f_82480_, maxZ + d.f_82481_); }

    public AABB expandTowards(Vec3 d) {
        return new AABB(Math.min(minX, minX + d.f_82479_), Math.min(minY, minY + d.f_82480_), Math.min(minZ, minZ + d.f_82481_),
                Math.max(maxX, maxX + d.f_82479_), Math.max(maxY, maxY + d.f_82480_), Math.max(maxZ, maxZ + d.f_82481_));
    }

    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }
}
