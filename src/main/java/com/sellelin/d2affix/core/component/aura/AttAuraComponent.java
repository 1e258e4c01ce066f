package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.DifficultyValue;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Aura component that applies a beneficial effect to allies and a harmful effect to enemies within a radius around the
 * aura source entity.
 * <p>
 * The effects are applied on every aura tick, with a duration of 11 ticks
 */
public class AttAuraComponent extends AuraComponent
{
    /**
     * The beneficial effect to apply to allies
     */
    protected final Supplier<MobEffect> beneficialEffect;
    /**
     * The harmful effect to apply to enemies
     */
    protected final Supplier<MobEffect> harmfulEffect;

    /**
     * Create a new AttAuraComponent instance
     *
     * @param radius The radius of the aura in blocks
     * @param particleOptions The particle options for the aura
     * @param showOnAllies Whether the effect icon is shown on allies; enemies get the opposite
     * @param beneficialEffect The beneficial effect to apply to allies
     * @param harmfulEffect The harmful effect to apply to enemies
     */
    public AttAuraComponent(DifficultyValue<Double> radius, ParticleOptions particleOptions, boolean showOnAllies,
        Supplier<MobEffect> beneficialEffect, Supplier<MobEffect> harmfulEffect)
    {
        super(radius, particleOptions, showOnAllies);
        this.beneficialEffect = beneficialEffect;
        this.harmfulEffect = harmfulEffect;
    }

    /**
     * Create a new AttAuraComponent instance with the default showOnAllies setting
     *
     * @param radius The radius of the aura in blocks
     * @param particleOptions The particle options for the aura
     * @param beneficialEffect The beneficial effect to apply to allies
     * @param harmfulEffect The harmful effect to apply to enemies
     */
    public AttAuraComponent(DifficultyValue<Double> radius, ParticleOptions particleOptions,
        Supplier<MobEffect> beneficialEffect, Supplier<MobEffect> harmfulEffect)
    {
        super(radius, particleOptions);
        this.beneficialEffect = beneficialEffect;
        this.harmfulEffect = harmfulEffect;
    }

    /**
     * Called on every aura tick
     * <p>
     * Applies the beneficial effect to all allies within the specified radius
     *
     * @param auraSource The aura source entity
     * @param allies A list of living entities considered allies by the aura source
     * @param difficulty The current difficulty level, used as the effect amplifier
     */
    @Override
    protected void onAlliesTick(LivingEntity auraSource, List<LivingEntity> allies, int difficulty)
    {
        super.onAlliesTick(auraSource, allies, difficulty);
        // A null supplier disables the ally half of the aura. The super call above still runs
        // first either way.
        if (beneficialEffect == null) return;

        // The short duration is renewed on each aura tick, so the effect lapses soon after
        // reapplication stops.
        int duration = 11;
        for (LivingEntity e : allies)
        {
            e.m_7292_(new MobEffectInstance(beneficialEffect.get(), duration, difficulty, false, false, showOnAllies));
        }
    }

    /**
     * Called on every aura tick
     * <p>
     * Applies the harmful effect to all enemies within the specified radius
     *
     * @param auraSource The aura source entity
     * @param enemies A list of living entities considered enemies by the aura source
     * @param difficulty The current difficulty level, used as the effect amplifier
     */
    @Override
    protected void onEnemyTick(LivingEntity auraSource, List<LivingEntity> enemies, int difficulty)
    {
        super.onEnemyTick(auraSource, enemies, difficulty);
        // A null supplier disables the enemy half. The parent tick has already run.
        if (harmfulEffect == null) return;

        int duration = 11;
        for (LivingEntity e : enemies)
        {
            // The icon flag is inverted for enemies, so allies and enemies never both see the
            // effect icon.
            e.m_7292_(new MobEffectInstance(harmfulEffect.get(), duration, difficulty, false, false, !showOnAllies));
        }
    }
}
