package com.sellelin.d2affix.core.component.aura;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.entity.faction.FactionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * 光环基础组件，实现基于周期刷新的范围效果逻辑。
 *
 * <p>每 {@link #REFRESH_TICK_INTERVAL} tick（约 0.5 秒）扫描一次范围内
 * 的生物，使用 {@link FactionManager} 将它们分为友方和敌方，
 * 然后调用对应的回调方法。</p>
 *
 * <p>同时包含粒子环形渲染：24 个粒子在圆周上等间距排列。</p>
 *
 * @see AttributeAuraComponent for attribute-based aura effects
 * @see FactionManager for faction-based alliance detection
 */
public class AuraComponent extends AffixComponent {
    /** 预配置的光环粒子环形设定。 */
    protected final AuraParticleRing auraParticleRing;
    /** 光环范围（格），按游戏难度分级。 */
    protected final DifficultyValue<Double> radius;
    /** 周期扫描间隔（10 tick ≈ 0.5 秒）。 */
    protected final static int REFRESH_TICK_INTERVAL = 10;

    /**
     * 光环粒子环的效果类型和粒子样式。
     *
     * <p>粒子环由 {@link #COUNT} 个粒子组成，半径为 {@link #R}。</p>
     */
    public record AuraParticleRing(AuraParticleRing.AuraEffectType auraEffectType, ParticleOptions particle) {
        /**
         * 粒子效果目标类型。
         */
        public enum AuraEffectType {
            /** 粒子仅在光环来源位置播放。 */
            SELF,
            /** 粒子在同阵营友方位置播放。 */
            ALLIES,
            /** 粒子在敌方位置播放。 */
            ENEMIES,
        }

        /** 粒子环的粒子数。 */
        public final static int COUNT = 24;
        /** 粒子环半径。 */
        public final static double R = 1.0;
    }

    /**
     * 创建光环组件，指定效果影响对象和粒子类型。
     *
     * @param radius    光环范围（格）
     * @param type      粒子效果目标
     * @param particle  粒子效果
     */
    public AuraComponent(DifficultyValue<Double> radius, AuraParticleRing.AuraEffectType type, ParticleOptions particle) {
        this.radius = radius;
        this.auraParticleRing = new AuraParticleRing(type, particle);
    }

    /**
     * 创建光环组件，粒子效果仅在自身位置播放。
     *
     * @param radius    光环范围（格）
     * @param particle  粒子效果
     */
    public AuraComponent(DifficultyValue<Double> radius, ParticleOptions particle) {
        this(radius, AuraParticleRing.AuraEffectType.SELF, particle);
    }

    /**
     * 每 tick 执行，每 {@link #REFRESH_TICK_INTERVAL} tick 扫描范围内生物并调用友/敌回调。
     *
     * <p>非刷新 tick 直接返回，避免不必要的扫描开销。</p>
     *
     * @param auraSource 光环来源生物
     */
    @Override
    public void onTick(LivingEntity auraSource) {
        // Only ticks where f_19797_ is a multiple of 10 do work. For example, 25 returns here and
        // 30 scans.
        if (auraSource.f_19797_ % REFRESH_TICK_INTERVAL != 0) {
            return;
        }
        // On a non-server level, filter returns without invoking the callback, so neither tick
        // hook runs there.
        this.filter(
                auraSource,
                (allies, enemies) -> {
                    onAlliesTick(auraSource, allies);
                    onEnemyTick(auraSource, enemies);
                }
        );
        // The ring at the source is drawn for every effect type. ALLIES and ENEMIES draw
        // additional rings in their tick hooks.
        spawnAuraParticleRing(auraSource);
    }

    /**
     * 扫描光环范围内的所有生物并按阵营分组（盟友/敌人）。
     *
     * <p>通过 {@link FactionManager#areAllies} 判断同阵营关系。</p>
     *
     * @param auraSource     光环来源生物
     * @param resultConsumer 包含 (盟友列表, 敌人列表) 的回调
     */
    private void filter(LivingEntity auraSource, BiConsumer<List<LivingEntity>, List<LivingEntity>> resultConsumer) {
        if (!(auraSource.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        final double r = radius.get(AffixComponent.difficulty());
        // Inflating the bounding box gives a box, not a sphere. Entities near its corners are
        // included even when farther than r.
        final AABB aabb = auraSource.m_20191_().m_82400_(r);

        // The source is excluded, so it never appears in its own allies list and never receives
        // its own aura's ally effects here.
        List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, aabb, candidate ->
                candidate != null && candidate.m_6084_() && candidate != auraSource);

        List<LivingEntity> allies = new ArrayList<>();
        List<LivingEntity> enemies = new ArrayList<>();

        final FactionManager fm = FactionManager.INSTANCE;
        for (LivingEntity e : entities) {
            // Anything areAllies rejects counts as an enemy. There is no neutral group.
            if (fm.areAllies(auraSource, e)) {
                allies.add(e);
            } else {
                enemies.add(e);
            }
        }
        resultConsumer.accept(allies, enemies);
    }

    /**
     * 光环范围内友方 tick 回调，ALLIES 类型时为每个友方播放粒子。
     *
     * @param auraSource 光环来源
     * @param allies     范围内的友方生物列表
     */
    protected void onAlliesTick(LivingEntity auraSource, List<LivingEntity> allies) {
        // 如果粒子效果类型为ally，则对所有友方实体生成粒子效果
        if (auraParticleRing.auraEffectType == AuraParticleRing.AuraEffectType.ALLIES) {
            for (LivingEntity e : allies) {
                spawnAuraParticleRing(e);
            }
        }
    }

    /**
     * 光环范围内敌方 tick 回调，ENEMIES 类型时为每个敌方播放粒子。
     *
     * @param auraSource 光环来源
     * @param enemies    范围内的敌方生物列表
     */
    protected void onEnemyTick(LivingEntity auraSource, List<LivingEntity> enemies) {
        // 如果粒子效果类型为enemy，则对所有敌方实体生成粒子效果
        if (auraParticleRing.auraEffectType == AuraParticleRing.AuraEffectType.ENEMIES) {
            for (LivingEntity e : enemies) {
                spawnAuraParticleRing(e);
            }
        }
    }

    /**
     * 在实体位置生成粒子环。
     *
     * <p>以实体为中心，在 XZ 平面上等间距放置 24 个粒子，
     * 每个位置生成 1 个粒子。</p>
     *
     * @param entity 目标实体（圆心）
     */
    protected void spawnAuraParticleRing(LivingEntity entity) {
        // A null particle turns the ring off without affecting the aura's other effects.
        if (auraParticleRing.particle == null) {
            return;
        }
        // Only server levels emit particles from here.
        if (entity != null && entity.m_9236_() instanceof ServerLevel serverLevel) {
            final double centerX = entity.m_20185_();
            final double centerY = entity.m_20186_();
            final double centerZ = entity.m_20189_();

            for (int i = 0; i < AuraParticleRing.COUNT; i++) {
                // With COUNT 24, points are 15 degrees apart. With R 1.0, each sits one block from
                // the centre at the entity's m_20186_ height.
                double angle = 2 * Math.PI * i / AuraParticleRing.COUNT;
                double dx = AuraParticleRing.R * Math.cos(angle);
                double dz = AuraParticleRing.R * Math.sin(angle);
                serverLevel.m_8767_(
                        auraParticleRing.particle,
                        centerX + dx, centerY, centerZ + dz,
                        1,          // 粒子数量
                        0, 0, 0,   // 无偏移
                        0           // 无速度
                );
            }
        }
    }
}
