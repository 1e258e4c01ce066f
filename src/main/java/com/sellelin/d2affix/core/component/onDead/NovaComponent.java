/*
 * On death, damages each nearby living entity that is alive and not an ally of the dying entity,
 * then draws a frost or poison particle pattern around it. The damage is the dying entity's
 * Attributes.f_22281_ value, or 5.0 without that attribute, times a difficulty value. It is dealt
 * with a DamageSource built from the configured damage type key in the level's registry. Levels
 * whose f_46443_ flag is set are skipped before the ServerLevel cast. Damage is applied before the
 * particles, and the particle shape depends only on novaType, not on damageTypeKey.
 */
package com.sellelin.d2affix.core.component.onDead;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.entity.faction.FactionManager;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class NovaComponent extends AffixComponent {
    /**
     * Selects only the particle pattern: FROST draws rings, and any other value draws the poison
     * rays.
     */
    public enum NovaType { FROST, POISON }

    private final NovaType novaType;
    private final double radius;
    private final ResourceKey<DamageType> damageTypeKey;
    private final DifficultyValue<Double> percentOfAttack;

    public NovaComponent(
            NovaType novaType,
            double radius,
            ResourceKey<DamageType> damageTypeKey,
            DifficultyValue<Double> percentOfAttack
    ) {
        this.novaType = novaType;
        this.radius = radius;
        this.damageTypeKey = damageTypeKey;
        this.percentOfAttack = percentOfAttack;
    }

    @Override
    public void onDeath(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) entity.m_9236_();
        applyDamageAndEffects(level, entity);
        spawnParticles(level, entity);
    }

    private void applyDamageAndEffects(ServerLevel level, LivingEntity entity) {
        // Example: attack damage 5.0 with percentOfAttack 1.5 deals 7.5 to every target. Read from
        // the dying entity, since one component serves them all; 5.0 without an attack attribute.
        AttributeInstance attr = entity.m_21051_(Attributes.f_22281_);
        double damage = (attr != null ? attr.m_22135_() : 5.0) * percentOfAttack.get(difficulty());
        // Only the damage type is passed, with no entity, unlike the on-hit components that name
        // the attacker.
        DamageSource source = new DamageSource(
                level.m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(damageTypeKey)
        );

        // The area is the entity's bounding box grown by radius on every side, so a larger entity
        // reaches farther than radius from its centre.
        AABB area = entity.m_20191_().m_82400_(radius);
        // The ally test sits in the predicate, so allies never enter the list; every remaining
        // target takes the same amount.
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                area,
                candidate -> candidate != entity
                        && candidate.m_6084_()
                        && !FactionManager.INSTANCE.areAllies(entity, candidate)
        );

        for (LivingEntity target : targets) {
            target.m_6469_(source, (float) damage);
        }
    }

    private void spawnParticles(ServerLevel level, LivingEntity entity) {
        Vec3 center = entity.m_20182_();

        if (novaType == NovaType.FROST) {
            float r = 0.3f, g = 0.7f, b = 1.0f;
            DustParticleOptions blueDust = new DustParticleOptions(new Vector3f(r, g, b), 1.5f);

            int rings = 3;
            for (int ring = 0; ring < rings; ring++) {
                // Example: radius 4 gives rings at 1.6, 3.2 and 4.8, the last one beyond radius,
                // with 19, 38 and 57 particles after truncation.
                double ringRadius = radius * (0.4 + 0.4 * ring);
                // A ring radius under 1/12 truncates to zero particles, and that ring is skipped.
                int particlesPerRing = (int)(ringRadius * 12);
                for (int i = 0; i < particlesPerRing; i++) {
                    double angle = 2 * Math.PI * i / particlesPerRing;
                    double x = center.f_82479_ + Math.cos(angle) * ringRadius;
                    double z = center.f_82481_ + Math.sin(angle) * ringRadius;
                    level.m_8767_(blueDust, x, center.f_82480_ + 0.2, z, 1, 0, 0, 0, 0);
                }
            }

            // 60 evenly spaced particles start 0.3 from the centre, and each moves outward along
            // its own angle at radius * 0.8.
            int expandParticles = 60;
            for (int i = 0; i < expandParticles; i++) {
                double angle = 2 * Math.PI * i / expandParticles;
                double startRadius = 0.3;
                double x = center.f_82479_ + Math.cos(angle) * startRadius;
                double z = center.f_82481_ + Math.sin(angle) * startRadius;
                double speed = radius * 0.8;
                double vx = Math.cos(angle) * speed;
                double vz = Math.sin(angle) * speed;
                // Count 0 makes (vx, 0, vz) the particle's motion, so the ring expands.
                level.m_8767_(blueDust, x, center.f_82480_ + 0.2, z, 0, vx, 0, vz, 1.0);
            }

            // Ten item particles land at random spots within radius, raised by up to 0.8 times
            // entity.m_20206_(). A coin flip from the entity's random source picks which of the
            // two items each one shows.
            for (int i = 0; i < 10; i++) {
                double angle = entity.m_217043_().m_188500_() * 2 * Math.PI;
                double dist = entity.m_217043_().m_188500_() * radius;
                double x = center.f_82479_ + Math.cos(angle) * dist;
                double z = center.f_82481_ + Math.sin(angle) * dist;
                double y = center.f_82480_ + entity.m_217043_().m_188500_() * entity.m_20206_() * 0.8;

                ItemStack item = entity.m_217043_().m_188499_() ? new ItemStack(Items.f_41980_) : new ItemStack(Items.f_42204_);
                ItemParticleOption itemParticle = new ItemParticleOption(ParticleTypes.f_123752_, item);
                level.m_8767_(itemParticle, x, y, z, 1, 0, 0, 0, 0.05);
            }

        } else {
            // 12 rays of 8 steps each give 96 dust particles.
            int rays = 12;
            int stepsPerRay = 8;
            float sizeMin = 0.5f;
            float sizeMax = 2.5f;

            Vector3f colorDeep = new Vector3f(0.00f, 0.35f, 0.00f);
            Vector3f colorLight = new Vector3f(0.25f, 0.90f, 0.20f);

            for (int ray = 0; ray < rays; ray++) {
                double angle = 2 * Math.PI * ray / rays;
                double dirX = Math.cos(angle);
                double dirZ = Math.sin(angle);

                // Particles spread quadratically along each ray, growing and brightening outward
                for (int step = 0; step < stepsPerRay; step++) {
                    // Example: step 0 gives t 0 at the centre and step 7 gives t 1 at full radius;
                    // step 3 gives t 3/7, so dist is radius * 9/49, about 0.18 radius.
                    double t = (double) step / (stepsPerRay - 1);
                    double dist = radius * t * t;
                    double x = center.f_82479_ + dirX * dist;
                    double z = center.f_82481_ + dirZ * dist;
                    // Every step sits at half of entity.m_20206_() above the position, so the rays
                    // form a flat star.
                    double y = center.f_82480_ + entity.m_20206_() * 0.5;

                    // Colour and size are interpolated linearly in t, from colorDeep at size 0.5
                    // to colorLight at size 2.5.
                    float r = colorDeep.x + (colorLight.x - colorDeep.x) * (float)t;
                    float g = colorDeep.y + (colorLight.y - colorDeep.y) * (float)t;
                    float b = colorDeep.z + (colorLight.z - colorDeep.z) * (float)t;
                    float size = sizeMin + (sizeMax - sizeMin) * (float)t;

                    DustParticleOptions dust = new DustParticleOptions(new Vector3f(r, g, b), size);
                    level.m_8767_(dust, x, y, z, 1, 0, 0, 0, 0);
                }
            }
        }
    }
}
