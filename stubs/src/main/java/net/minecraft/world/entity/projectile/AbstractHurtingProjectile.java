// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A fireball-like projectile: flies by its velocity, slowed by its inertia, leaving a particle trail. */
public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (isRemoved()) return;
        if (m_5931_()) m_20254_(1);
        moveAndHit();
        if (isRemoved()) return;
        m_20256_(m_20184_().m_82490_(m_6884_()));
        m_9236_().m_7106_(m_5967_(), m_20185_(), m_20186_() + 0.5, m_20189_(), 0, 0, 0);
    }

    protected boolean m_5931_() { return true; }

    protected ParticleOptions m_5967_() { return ParticleTypes.SMOKE; }

    protected float m_6884_() { return 0.95F; }
}
