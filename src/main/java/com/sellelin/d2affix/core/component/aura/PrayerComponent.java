package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.DifficultyValue;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * 祈祷组件，作用范围仅限友方的治疗光环。
 *
 * <p>提供 10/12/15 格的友方范围，每 4 次光环刷新恢复 1/3/6 点生命值，
 * 包含使用金色尘埃粒子的友方粒子环。</p>
 *
 * <p>继承 {@link AuraComponent}，仅对友方生效，不为敌方施加效果。</p>
 *
 * @see AuraComponent for the base aura logic
 * @see RedemptionComponent for the death-triggered healing variant
 */
public class PrayerComponent extends AuraComponent {
    /** 按难度分级的每次治疗量（难度 0: 1, 难度 1: 3, 难度 2: 6）。 */
    protected final DifficultyValue<Float> healAmount = DifficultyValue.of(1.0f, 3.0f, 6.0f);

    /** 两次治疗之间的光环刷新计数，按持有者存于其组件数据。 */
    protected static final String SCAN_COUNT_KEY = "prayer_scans";

    /** 每 4 次光环刷新执行一次治疗。 */
    protected final static int HEAL_INTERVAL = 4;

    public PrayerComponent() {
        super(
                DifficultyValue.of(10.0, 12.0, 15.0),
                AuraParticleRing.AuraEffectType.ALLIES,
                new DustParticleOptions(new Vector3f(1.0f, 0.82f, 0.35f), 1.5f)
        );
    }

    /**
     * 友方 tick 时触发祈祷治疗，每 {@link #HEAL_INTERVAL} 次调用恢复一次生命值。
     *
     * <p>治疗量按难度分级：难度 0: 1 HP, 难度 1: 3 HP, 难度 2: 6 HP。
     * 受影响的友方包括范围内友方生物以及组件持有者自身。</p>
     *
     * @param auraSource 光环来源生物
     * @param allies     范围内友方生物列表
     */
    @Override
    protected void onAlliesTick(LivingEntity auraSource, List<LivingEntity> allies) {
        super.onAlliesTick(auraSource, allies);

        // The counter counts scans, not ticks: 4 scans × 10 ticks means one heal every 40 ticks.
        CompoundTag data = componentData(auraSource);
        int scans = data.m_128451_(SCAN_COUNT_KEY) + 1;
        data.m_128405_(SCAN_COUNT_KEY, scans < HEAL_INTERVAL ? scans : 0);
        if (scans < HEAL_INTERVAL) return;

        // At difficulty 1, every ally and the source heal 3.
        float heal = healAmount.get(AuraComponent.difficulty());

        // filter excludes the source from allies, hence the separate self-heal after this loop.
        for (LivingEntity ally : allies) {
            ally.m_5634_(heal);
        }
        // 也包括自身
        auraSource.m_5634_(heal);
    }
}
