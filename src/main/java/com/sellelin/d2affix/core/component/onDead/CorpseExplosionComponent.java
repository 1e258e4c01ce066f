/*
 * On death, shows a particle burst whose size grows with the radius. It then computes one damage
 * value from the dying entity's max health and deals it to each other living entity in the box
 * that is alive and is not an ally according to FactionManager. The constructor swaps the percent
 * bounds when they arrive in the wrong order, so the random draw interpolates from the smaller to
 * the larger. onDeath casts the entity's level to ServerLevel before doing either step.
 */
package com.sellelin.d2affix.core.component.onDead;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.world.entity.faction.FactionManager;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * On death, deals D2DamageTypes.FIRE damage to non-allied living entities in a cube around the
 * entity, scaled by its max health.
 */
public class CorpseExplosionComponent extends AffixComponent {
    private final double radius;
    private final float minPercentMaxHealth;
    private final float maxPercentMaxHealth;

    public CorpseExplosionComponent(
            double radius,
            float minPercentMaxHealth,
            float maxPercentMaxHealth
    ) {
        this.radius = radius;
        // Example: bounds given as 0.3 and 0.1 are stored as 0.1 and 0.3.
        if (minPercentMaxHealth > maxPercentMaxHealth) {
            this.minPercentMaxHealth = maxPercentMaxHealth;
            this.maxPercentMaxHealth = minPercentMaxHealth;
        } else {
            this.minPercentMaxHealth = minPercentMaxHealth;
            this.maxPercentMaxHealth = maxPercentMaxHealth;
        }
    }

    @Override
    public void onDeath(LivingEntity entity) {
        ServerLevel serverLevel = (ServerLevel) entity.m_9236_();

        spawnExplosionParticles(serverLevel, entity.m_217043_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());

        explosion(entity, serverLevel);
    }

    private void explosion(LivingEntity entity, Level level) {
        DamageSource source = D2DamageTypes.source(level, D2DamageTypes.FIRE);

        // Example: max health 20, bounds 0.1 and 0.3 and a random factor of 0.5 give 20 *
        // (0.1 + 0.2 * 0.5) = 4. Read from the dying entity, since one component serves them all.
        float damage = entity.m_21233_() * (
                minPercentMaxHealth + (maxPercentMaxHealth - minPercentMaxHealth) * entity.m_217043_().m_188501_()
        );

        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();

        // The cube reaches radius along each axis from the entity's position, so its corners lie
        // about 1.73 times radius away.
        AABB aabb = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        // The dying entity is left out here; the ally test runs afterwards, once per target.
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class, aabb, e -> e != entity && e.m_6084_()
        );

        for (LivingEntity target : targets) {
            if (!FactionManager.INSTANCE.areAllies(entity, target)) {
                target.m_6469_(source, damage);
            }
        }
    }

    private void spawnExplosionParticles(ServerLevel serverLevel, RandomSource random, double x, double y, double z) {
        // Example: radius 2 gives 2 * 2 * 2 * 20 = 160 particles, so the count grows with the cube
        // of the radius.
        int count = (int)(radius * radius * radius * 20);
        for (int i = 0; i < count; i++) {
            // A random yaw, a pitch between -pi/2 and pi/2 and a uniform distance up to radius
            // place each particle inside a sphere, denser near the centre.
            double radY = random.m_188500_() * 2.0 * Math.PI;
            double radX = (random.m_188500_() * Math.PI) - (Math.PI / 2.0);
            double dist = random.m_188500_() * radius;

            double offsetX = dist * Math.cos(radX) * Math.cos(radY);
            double offsetY = dist * Math.sin(radX);
            double offsetZ = dist * Math.cos(radX) * Math.sin(radY);

            serverLevel.m_8767_(
                    ParticleTypes.f_123744_,
                    x + offsetX,
                    y + offsetY,
                    z + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                    0.1
            );
        }

        // Two more bursts follow at the centre, the second spread by half the radius on each axis.
        serverLevel.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0);
        serverLevel.m_8767_(
                ParticleTypes.f_123756_,
                x,
                y,
                z,
                10,
                radius * 0.5,
                radius * 0.5,
                radius * 0.5,
                0.1
        );
    }
}
