// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level;

import net.minecraft.core.particles.ParticleOptions;

public interface LevelAccessor extends LevelReader, LevelWriter, EntityGetter {
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
}
