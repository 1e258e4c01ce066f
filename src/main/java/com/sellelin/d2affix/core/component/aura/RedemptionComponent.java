package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.registry.D2MobEffects;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * 救赎光环组件，当有生物死亡时按死亡生物最大生命值的百分比恢复生命。
 *
 * <p>继承 {@link AuraComponent}，使用银色尘埃粒子，
 * 范围为 10/12/15 格。与 {@link PrayerComponent} 的区别在于：
 * 本组件的治疗来自生物死亡，而非定期恢复。</p>
 *
 * @see AuraComponent for the base aura logic
 * @see PrayerComponent for the periodic healing variant
 */
public class RedemptionComponent extends AuraComponent {
    /** 治疗百分比（死亡实体最大生命值的 10%）。 */
    protected final static double HEAL_PERCENT = 0.10;

    /** 最低治疗量为 1 点生命值。 */
    protected final static double MIN_HEAL = 1;

    /** 光环范围（格），死亡治疗也只及于此范围。 */
    public static final DifficultyValue<Double> RADIUS = DifficultyValue.of(10.0, 12.0, 15.0);

    public RedemptionComponent() {
        // The two-argument constructor draws the ring only at the source. Each scan renews the
        // REDEMPTION_AURA effect on the holder, which onAnyCreatureDeath checks.
        super(
                RADIUS,
                new DustParticleOptions(new Vector3f(0.78f, 0.82f, 0.88f), 1.5f)
        );
    }

    @Override
    protected void onAlliesTick(LivingEntity auraSource, List<LivingEntity> allies) {
        super.onAlliesTick(auraSource, allies);
        // Renewed on every scan like the other auras' effects, so it lapses soon after scans stop.
        auraSource.m_7292_(new MobEffectInstance(D2MobEffects.REDEMPTION_AURA.get(), REFRESH_TICK_INTERVAL + 1, difficulty(), false, false, false));
    }

    /**
     * 死亡时回调，仅计算治疗量而不施加。
     *
     * <p>实际治疗由 {@link #onAnyCreatureDeath(LivingEntity, LivingEntity)} 静态方法执行。</p>
     *
     * @param entity 死亡的实体
     */
    @Override
    public void onDeath(LivingEntity entity) {
        float healAmount = Math.max((float) (entity.m_21233_() * HEAL_PERCENT), (float) MIN_HEAL);
    }

    /**
     * 任何生物死亡时回调，触发光环持有者的救赎治疗。
     *
     * <p>治疗量为死亡实体最大生命值的 10%，最低 1 点。
     * 仅当 {@code holder} 拥有 {@link D2MobEffects#REDEMPTION_AURA} 效果时触发。</p>
     *
     * @param holder     持有救赎光环的生物
     * @param deadEntity 刚死亡的实体
     */
    public static void onAnyCreatureDeath(LivingEntity holder, LivingEntity deadEntity) {
        // Nothing is healed unless the holder currently has the REDEMPTION_AURA effect.
        if (!holder.m_21023_(D2MobEffects.REDEMPTION_AURA.get())) {
            return;
        }
        // A dead entity with max 40 gives 4. One with max 5 gives 0.5, which is raised to the
        // minimum of 1.
        float healAmount = Math.max((float) (deadEntity.m_21233_() * HEAL_PERCENT), (float) MIN_HEAL);
        holder.m_5634_(healAmount);
    }
}
