package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.DifficultyValue;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * 属性增益光环组件，对友方施加增益效果，对敌方施加减益效果。
 *
 * <p>每次光环刷新时按阵营关系通过
 * {@link net.minecraft.world.effect.MobEffectInstance} 施加效果。</p>
 *
 * <p>持续时间设为 11 tick（略大于 refresh 间隔的 10 tick），
 * 确保效果在两次刷新之间不会闪断。</p>
 *
 * @see AuraComponent for the base filtering logic
 */
public class AttributeAuraComponent extends AuraComponent {
    /** 施加给友方的增益效果，{@code null} 表示不施加。 */
    protected final Supplier<MobEffect> alliesEffect;
    /** 施加给敌方的减益效果，{@code null} 表示不施加。 */
    protected final Supplier<MobEffect> enemyEffect;

    /**
     * 创建属性增益/减益光环组件。
     *
     * @param radius          光环范围（格）
     * @param type            粒子环形效果目标（SELF/ALLIES/ENEMIES）
     * @param particle        粒子效果
     * @param beneficialEffect 对友方施加的增益效果，{@code null} 跳过
     * @param harmfulEffect    对敌方施加的减益效果，{@code null} 跳过
     */
    public AttributeAuraComponent(DifficultyValue<Double> radius, AuraParticleRing.AuraEffectType type, ParticleOptions particle, Supplier<MobEffect> beneficialEffect, Supplier<MobEffect> harmfulEffect) {
        super(radius, type, particle);
        alliesEffect = beneficialEffect;
        enemyEffect = harmfulEffect;
    }

    /**
     * 创建属性增益/减益光环组件（粒子在友方位置播放）。
     *
     * @param radius          光环范围（格）
     * @param particle        粒子效果
     * @param beneficialEffect 对友方施加的增益效果，{@code null} 跳过
     * @param harmfulEffect    对敌方施加的减益效果，{@code null} 跳过
     */
    public AttributeAuraComponent(DifficultyValue<Double> radius, ParticleOptions particle, Supplier<MobEffect> beneficialEffect, Supplier<MobEffect> harmfulEffect) {
        // This overload always draws the ring on allies.
        this(radius, AuraParticleRing.AuraEffectType.ALLIES, particle, beneficialEffect, harmfulEffect);
    }

    /**
     * 友方 tick 时调度父类粒子效果处理，并为范围内所有友方刷新增益效果。
     *
     * @param auraSource 光环来源
     * @param allies     范围内的友方生物列表
     */
    @Override
    protected void onAlliesTick(LivingEntity auraSource, List<LivingEntity> allies) {
        // The parent runs first, so particles appear whether or not an effect is set.
        super.onAlliesTick(auraSource, allies);
        if (alliesEffect != null) {
            // The duration is 11, one tick longer than the 10-tick scan. The effect is renewed
            // before it can lapse; anything shorter would let it flicker off between scans.
            final int duration = AuraComponent.REFRESH_TICK_INTERVAL + 1;
            // The amplifier is the global difficulty, so difficulty 2 gives level III. The false
            // flags mean no ambient marker, no particles and no icon.
            for (LivingEntity e : allies)
                e.m_7292_(new MobEffectInstance(alliesEffect.get(), duration, difficulty(), false, false, false));
        }
    }

    /**
     * 敌方 tick 时调度父类粒子效果处理，并为范围内所有敌方施加减益效果。
     *
     * @param auraSource 光环来源
     * @param enemies    范围内的敌方生物列表
     */
    @Override
    protected void onEnemyTick(LivingEntity auraSource, List<LivingEntity> enemies) {
        super.onEnemyTick(auraSource, enemies);
        // A null enemyEffect skips debuffs, but the parent's particles still play.
        if (enemyEffect != null) {
            final int duration = AuraComponent.REFRESH_TICK_INTERVAL + 1;
            for (LivingEntity e : enemies)
                e.m_7292_(new MobEffectInstance(enemyEffect.get(), duration, difficulty(), false, false, false));
        }
    }
}
