/*
 * Applies a configured MobEffect to the target on a hit. The hit must pass four gates, in this
 * order: the AdditionalDamage.isApplying check, a non-null attacker, a minimum difficulty and a
 * random roll against chance. Duration and amplifier are both read from DifficultyValue tables at
 * the current difficulty(), and a duration of zero or less cancels the effect.
 */
package com.sellelin.d2affix.core.component.onDamage;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.damagesource.AdditionalDamage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class OnHitEffectComponent extends AffixComponent {
    private final MobEffect effect;
    private final DifficultyValue<Integer> durationTicks;
    private final DifficultyValue<Integer> amplifier;
    /**
     * Compared against a draw from the target's random source, and the effect applies only when
     * the draw is below it; for example, 0.25 applies on draws under 0.25.
     */
    private final double chance;
    private final int minimumDifficulty;

    public OnHitEffectComponent(
            MobEffect effect,
            DifficultyValue<Integer> durationTicks,
            DifficultyValue<Integer> amplifier,
            double chance,
            int minimumDifficulty
    ) {
        this.effect = effect;
        this.durationTicks = durationTicks;
        this.amplifier = amplifier;
        this.chance = chance;
        this.minimumDifficulty = minimumDifficulty;
    }

    @Override
    public void onDamage(LivingEntity attacker, LivingEntity target, DamageSource source, float amount) {
        if (AdditionalDamage.isApplying(target, source)) return;

        if (attacker == null) return;

        // Checked before the roll, so below minimumDifficulty no random value is drawn from the
        // target.
        if (difficulty() < minimumDifficulty) return;
        if (target.m_217043_().m_188500_() >= chance) return;

        int duration = durationTicks.get(difficulty());
        // Lets a difficulty table switch the effect off with a duration of 0 or less, even after
        // the roll has succeeded.
        if (duration <= 0) return;

        target.m_7292_(new MobEffectInstance(effect, duration, amplifier.get(difficulty())));
    }

    public MobEffect effect() {
        return effect;
    }

    public DifficultyValue<Integer> durationTicks() {
        return durationTicks;
    }

    public DifficultyValue<Integer> amplifier() {
        return amplifier;
    }

    public double chance() {
        return chance;
    }

    public int minimumDifficulty() {
        return minimumDifficulty;
    }
}
