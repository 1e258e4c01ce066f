package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.damagesource.AdditionalDamage;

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
 * 攻击光环组件，为友方提供增益并在周期内对敌方造成范围伤害。
 *
 * <p>继承 {@link AttributeAuraComponent}，在增益友军效果基础上
 * 增加了定期对周围敌人造成自身攻击力百分比伤害的能力。
 * 伤害随距离衰减：贴近时造成满额伤害，边缘减半。</p>
 *
 * @see AttributeAuraComponent for the base aura buff logic
 * @see AdditionalDamage for the bonus damage mechanism
 */
public class AttackAuraComponent extends AttributeAuraComponent {
    /** 造成伤害时使用的伤害类型，{@code null} 时使用生物攻击伤害。 */
    public final ResourceKey<DamageType> damageType;

    /**
     * 每次光环触发时攻击者造成的伤害百分比。
     *
     * <p>计算公式：实际伤害 = 攻击者攻击力 × 此百分比 × 距离衰减系数。</p>
     */
    protected final DifficultyValue<Double> percentageDamage;

    /** 范围伤害每 30 tick（1.5 秒）触发一次。 */
    protected final static int DAMAGE_TICK_INTERVAL = 30;

    /**
     * 创建攻击光环组件。
     *
     * @param radius          光环范围（格）
     * @param type            粒子环形效果目标
     * @param particle        粒子效果
     * @param beneficialEffect 对友方施加的效果
     * @param harmfulEffect    对敌方施加的效果
     * @param damageType       造成伤害时使用的伤害类型，{@code null} 使用生物攻击伤害
     * @param damage           攻击伤害百分比（按难度分级）
     */
    public AttackAuraComponent(DifficultyValue<Double> radius, AuraParticleRing.AuraEffectType type, ParticleOptions particle, Supplier<MobEffect> beneficialEffect, Supplier<MobEffect> harmfulEffect, ResourceKey<DamageType> damageType, DifficultyValue<Double> damage) {
        // The base class applies the beneficial and harmful effects. This class adds periodic area
        // damage and on-hit bonus damage.
        super(radius, type, particle, beneficialEffect, harmfulEffect);
        this.damageType = damageType;
        this.percentageDamage = damage;
    }

    /**
     * 创建攻击光环组件（粒子在友方位置播放）。
     *
     * @param radius          光环范围（格）
     * @param particle        粒子效果
     * @param beneficialEffect 对友方施加的效果
     * @param harmfulEffect    对敌方施加的效果
     * @param damageType       造成伤害时使用的伤害类型，{@code null} 使用生物攻击伤害
     * @param damage           攻击伤害百分比（按难度分级）
     */
    public AttackAuraComponent(DifficultyValue<Double> radius, ParticleOptions particle, Supplier<MobEffect> beneficialEffect, Supplier<MobEffect> harmfulEffect, ResourceKey<DamageType> damageType, DifficultyValue<Double> damage) {
        super(radius, particle, beneficialEffect, harmfulEffect);
        this.damageType = damageType;
        this.percentageDamage = damage;
    }

    /**
     * 敌方 tick 时触发基于距离衰减的范围攻击伤害。
     *
     * <p>每 {@link #DAMAGE_TICK_INTERVAL} tick 对所有范围内敌方造成一次伤害。
     * 距离衰减公式：{@code 1.0 - (distance / maxRadius) * 0.5}，
     * 即贴近攻击者造成 100% 伤害，边缘造成 50% 伤害。</p>
     *
     * @param auraSource 附加此组件的生物（光环来源）
     * @param enemies    范围内的敌方生物列表
     */
    @Override
    protected void onEnemyTick(LivingEntity auraSource, List<LivingEntity> enemies) {
        // The parent applies the enemy effect and particles first. onTick only calls this when
        // f_19797_ is a multiple of 10, so the check below passes on multiples of 30, every third
        // scan.
        super.onEnemyTick(auraSource, enemies);
        // 仅每 DAMAGE_TICK_INTERVAL tick 执行一次范围伤害
        if (auraSource.f_19797_ % DAMAGE_TICK_INTERVAL != 0) {
            return;
        }

        // With a null damageType, the m_269333_ source built from the aura holder is used. One
        // source is shared by every enemy in this pass.
        DamageSource source = damageType != null ? D2DamageTypes.source(auraSource.m_9236_(), damageType, auraSource) : auraSource.m_9236_().m_269111_().m_269333_(auraSource);
        final double pct = percentageDamage.get(AuraComponent.difficulty());
        // Radius and percentage are both indexed by the current global difficulty.
        final double maxRadius = radius.get(AuraComponent.difficulty());

        for (LivingEntity enemy : enemies) {
            // Enemies come from an inflated bounding box, so some can lie farther than maxRadius.
            // Clamping keeps attenuation at 0.5 or above.
            double distance = auraSource.m_20270_(enemy);
            // 距离衰减：贴近全额伤害，边缘 50%
            double clampedDistance = Math.min(distance, maxRadius);
            // With maxRadius 15: distance 0 gives 1.0, distance 7.5 gives 0.75, and distance 20
            // clamps to 15 and gives 0.5.
            double attenuation = 1.0 - (clampedDistance / maxRadius) * 0.5;
            // Example: attribute 8 × pct 0.0675 = 0.54 base damage, and 0.54 × 0.75 = 0.405 dealt.
            float baseDamage = (float) (AttributeUtil.getAttributeValue(auraSource, Attributes.f_22281_) * pct);
            float finalDamage = (float) (baseDamage * attenuation);
            enemy.m_6469_(source, finalDamage);
        }
    }

    /**
     * 攻击造成伤害时对目标附加额外百分比伤害。
     *
     * <p>当攻击者拥有友方增益效果时，在原伤害基础上附加
     * {@link #percentageDamage} 比例的额外伤害。
     * 伤害类型由 {@link #damageType} 控制。</p>
     *
     * @param attacker     攻击者生物
     * @param target       目标生物
     * @param damageSource 原始伤害来源
     * @param damage       原始伤害值
     */
    @Override
    public void onDamage(LivingEntity attacker, LivingEntity target, DamageSource damageSource, float damage) {
        // alliesEffect.get() is called without a null check, so this class needs a beneficial
        // effect supplier.
        if (attacker.m_21023_(alliesEffect.get())) {
            DamageSource additionalAuraDamageType = this.damageType != null ? D2DamageTypes.source(attacker.m_9236_(), this.damageType, attacker) : attacker.m_9236_().m_269111_().m_269333_(attacker);
            // The bonus scales the incoming hit: 10 damage at pct 0.0825 adds 0.825.
            float additionalDamage = (float) (damage * percentageDamage.get(AuraComponent.difficulty()));
            AdditionalDamage.apply(target, additionalAuraDamageType, additionalDamage);
        }
    }
}
