package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.registry.D2Tags;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * 神圣领域组件，对周围不死敌方造成攻击力百分比的魔法伤害。
 *
 * <p>继承 {@link AttackAuraComponent}，使用 {@link D2DamageTypes#MAGIC} 伤害类型，
 * 范围固定 15 格，每 30 tick 对带有 {@link D2Tags.EntityTags#UNDEAD} 标签的敌方造成伤害。</p>
 *
 * <p>友方获得 {@link D2MobEffects#SANCTUARY_AURA_BUFF} 效果，
 * 同时对周围不死生物定期造成 6.75%-10.5% 攻击力百分比的范围伤害。</p>
 *
 * @see AttackAuraComponent for the attack-based aura logic
 */
public class SanctuaryComponent extends AttackAuraComponent {
    /**
     * Radius is 15 at every difficulty. With a null harmful effect, only allies get the buff.
     * Damage is 6.75%, 8.25% or 10.5% of attack, halved at the edge.
     */
    public SanctuaryComponent() {
        // 圣所：15格范围，对周围不死生物造成魔法攻击力伤害
        super(
                DifficultyValue.constant(15.0),
                AuraParticleRing.AuraEffectType.SELF,
                new DustParticleOptions(new Vector3f(0.95f, 0.95f, 1.0f), 1.5f),
                D2MobEffects.SANCTUARY_AURA_BUFF, null,
                D2DamageTypes.MAGIC,
                DifficultyValue.of(0.0675, 0.0825, 0.105)
        );
    }

    /**
     * 敌方 tick 时仅对不死生物造成范围伤害。
     *
     * <p>过滤出带有 {@link D2Tags.EntityTags#UNDEAD} 标签的实体。</p>
     *
     * @param auraSource 光环来源生物
     * @param enemies    范围内敌方生物列表
     */
    @Override
    protected void onEnemyTick(LivingEntity auraSource, List<LivingEntity> enemies) {
        // Filtering happens before the parent runs, so damage applies only to enemies with the
        // UNDEAD tag. Other enemies are left untouched.
        super.onEnemyTick(auraSource, enemies.stream()
                // 仅不死生物
                .filter(e -> e.m_6095_().m_204039_(D2Tags.EntityTags.UNDEAD))
                .toList());
    }
}
