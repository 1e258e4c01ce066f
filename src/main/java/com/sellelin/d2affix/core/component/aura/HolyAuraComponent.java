package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.registry.D2DamageTypes;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * An aura component that periodically damages enemies within a radius, in addition to the effects applied to allies
 * and enemies.
 * The damage dealt is a percentage of an attribute value of the aura source.
 * <p>
 * Without a damage type, a mob attack damage source is used.
 */
public class HolyAuraComponent extends AttAuraComponent
{
    /**
     * The damage type to use for the holy damage
     */
    public final ResourceKey<DamageType> damageType;

    /**
     * The percentage of the aura source's attribute value to deal as damage
     */
    protected final DifficultyValue<Double> percentageDamage;

    /**
     * The interval at which the aura source deals damage to enemies in ticks
     */
    protected static final int DAMAGE_TICK_INTERVAL = 30;

    /**
     * Constructs a new HolyAuraComponent
     *
     * @param radius The radius of the effect
     * @param particleOptions The particle effects to spawn
     * @param beneficialEffect The effect to apply to allies
     * @param harmfulEffect The effect to apply to enemies
     * @param type The damage type
     * @param damage The percentage of the attribute value to deal as damage
     */
    public HolyAuraComponent(DifficultyValue<Double> radius, ParticleOptions particleOptions,
        Supplier<MobEffect> beneficialEffect,
        Supplier<MobEffect> harmfulEffect, ResourceKey<DamageType> type, DifficultyValue<Double> damage)
    {
        super(radius, particleOptions, beneficialEffect, harmfulEffect);
        this.damageType = type;
        this.percentageDamage = damage;
    }

    /**
     * Called on every aura tick
     * <p>
     * Applies damage to enemies that are within the radius of the aura source
     *
     * @param auraSource The aura source entity
     * @param enemies A list of living entities considered enemies by the aura source
     * @param difficulty The current difficulty level
     */
    @Override
    protected void onEnemyTick(LivingEntity auraSource, List<LivingEntity> enemies, int difficulty)
    {
        // The inherited effects are applied on every aura tick. Only the damage below is throttled
        // to every DAMAGE_TICK_INTERVAL ticks.
        super.onEnemyTick(auraSource, enemies, difficulty);

        // only apply damage every DAMAGE_TICK_INTERVAL ticks
        if (auraSource.f_19797_ % DAMAGE_TICK_INTERVAL != 0) return;

        // Built once per damage tick and shared by every enemy hit in this pass.
        DamageSource source = damageType != null ? D2DamageTypes.source(auraSource.m_9236_(), damageType, auraSource) : auraSource.m_9236_().m_269111_().m_269333_(auraSource);
        // Used as a direct multiplier, so 0.25 means a quarter of the attribute value.
        double pct = percentageDamage.get(difficulty);
        double maxRadius = radius.get(difficulty);
        for (LivingEntity enemy : enemies)
        {
            // scale down damage based on distance from center
            double distance = auraSource.m_20270_(enemy);
            // Enemies measured beyond the radius stay at the half-damage floor instead of dropping
            // lower.
            double clampedDistance = Math.min(distance, maxRadius);

            // full damage at center to at least half damage at edge
            double attenuation = 1.0 - (clampedDistance / maxRadius) * 0.5;

            // calculate final damage
            float baseDamage = (float) (auraSource.m_21133_(Attributes.f_22281_) * pct);
            // With radius 8 and distance 4, attenuation is 0.75. A base damage of 8 then deals 6,
            // and an enemy at the edge takes 4.
            float finalDamage = (float) (baseDamage * attenuation);

            enemy.m_6469_(source, finalDamage);
        }
    }
}
