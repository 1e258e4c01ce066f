/*
 * Routes Forge entity events to the affix components of the entities involved, looking up each
 * entity's affixes through AffixManager on every event. Join, tick and death go to the entity's
 * own components; attack and damage go to the attacker's components, while hurt goes to the
 * target's. A death also lets nearby Redemption holders heal whether or not the dead entity had
 * affixes, then clears the dead entity's affixes. Projectile joins call onShoot on the shooter's
 * components, guarded by a per-thread flag against re-entry.
 */
package com.sellelin.d2affix.core.affix;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.aura.RedemptionComponent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 词条事件处理器，监听 Forge 游戏事件并将其分发给词条组件。
 *
 * <p>订阅实体加入、攻击、受伤、伤害、死亡、 tick 和射击等事件，
 * 在适当的时机调用词条组件的对应回调方法。</p>
 *
 * <p>订阅了 {@link EntityJoinLevelEvent}、{@link LivingAttackEvent}、
 * {@link LivingHurtEvent}、{@link LivingDamageEvent}、{@link LivingDeathEvent}、
 * {@link LivingEvent.LivingTickEvent} 等事件。</p>
 *
 * <p>防递归保护：{@link #SHOOTING} 线程局部变量确保投射物射击事件
 * 不会在同一线程中重复触发 {@code onShoot} 回调。</p>
 *
 * @see AffixComponent for the component lifecycle hooks
 * @see AffixManager for entity affix storage
 */
@Mod.EventBusSubscriber(modid = "d2affix")
public final class AffixEventHandler {
    /**
     * Only the static handlers are used, so no instance is created.
     */
    private AffixEventHandler() {}

    /** 射击标志位，用于防止 {@code onShoot} 在同一线程中重复触发。 */
    private static final ThreadLocal<Boolean> SHOOTING = ThreadLocal.withInitial(() -> false);

    /**
     * 实体加入世界时回调。
     *
     * @param event 实体进入世界事件
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Non-living entities such as projectiles also raise this event; they are handled by
        // onProjectileJoin instead.
        if (event.getEntity() instanceof LivingEntity livingEntity) {
            if (!AffixManager.has(livingEntity)) {
                return;
            }
            for (var affix : AffixManager.getEntries(livingEntity)) {
                for (var comp : affix.components()) {
                    comp.onSpawn(livingEntity);
                }
            }
        }
    }

    /**
     * 生物攻击时回调。
     *
     * @param event 生物攻击事件
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        final LivingEntity target = event.getEntity();
        // Runs only when the damage source yields a living entity; damage with no such entity
        // dispatches nothing.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // Self-inflicted damage is skipped, and the hook goes to the attacker's components,
            // not the target's.
            if (attacker == target || !AffixManager.has(attacker))
                return;
            for (var affix : AffixManager.getEntries(attacker)) {
                for (var comp : affix.components()) {
                    comp.onAttack(attacker, target, event.getSource(), event.getAmount());
                }
            }
        }
    }

    /**
     * 生物受到伤害时回调（伤害生效前）。
     *
     * @param event 生物受伤事件
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        final LivingEntity target = event.getEntity();
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // Unlike the attack and damage hooks, this checks and iterates the target's affixes,
            // so components react to hits they receive.
            if (attacker == target || !AffixManager.has(target))
                return;
            for (var affix : AffixManager.getEntries(target)) {
                for (var comp : affix.components()) {
                    comp.onHurt(attacker, target, event.getSource(), event.getAmount());
                }
            }
        }
    }

    /**
     * 生物伤害结算时回调（最终伤害值生效时）。
     *
     * @param event 生物伤害事件
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        final LivingEntity target = event.getEntity();
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // Same filtering as the attack hook, and again dispatched to the attacker's
            // components.
            if (attacker == target || !AffixManager.has(attacker))
                return;
            for (var affix : AffixManager.getEntries(attacker)) {
                for (var comp : affix.components()) {
                    comp.onDamage(attacker, target, event.getSource(), event.getAmount());
                }
            }
        }
    }

    /**
     * 生物死亡时回调。
     *
     * @param event 生物死亡事件
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        final LivingEntity entity = event.getEntity();
        // Redemption: each living entity within the aura's radius at the current difficulty may heal.
        double reach = RedemptionComponent.RADIUS.get(AffixComponent.difficulty());
        // The box is the dead entity's bounds grown by the Redemption radius for the current
        // difficulty, e.g. 15 blocks at difficulty 2; the dead entity is excluded, and
        // onAnyCreatureDeath decides for each holder whether it heals.
        for (LivingEntity holder : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(reach), e -> e != entity)) {
            RedemptionComponent.onAnyCreatureDeath(holder, entity);
        }
        // The Redemption scan comes before this check because any death, with or without affixes,
        // can heal nearby holders.
        if (!AffixManager.has(entity)) {
            return;
        }
        for (var affix : AffixManager.getEntries(entity)) {
            for (var comp : affix.components()) {
                comp.onDeath(entity);
            }
        }
        // Cleared only after every onDeath callback has run, since clearing first would leave
        // getEntries with nothing to iterate.
        AffixManager.clear(entity);
    }

    /**
     * 生物每 tick 时回调，调度所有已挂载组件的 {@code onTick} 方法。
     *
     * @param event 生物 tick 事件
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        final LivingEntity entity = event.getEntity();
        if (!AffixManager.has(entity)) {
            return;
        }
        for (var affix : AffixManager.getEntries(entity)) {
            for (var comp : affix.components()) {
                comp.onTick(entity);
            }
        }
    }

    /**
     * 投射物加入世界时回调（用于检测生物射击）。
     *
     * @param event 实体加入事件
     */
    @SubscribeEvent
    public static void onProjectileJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (entity instanceof Projectile projectile) {
            if (projectile.m_19749_() instanceof LivingEntity shooter) {
                if (!AffixManager.has(shooter)) {
                    return;
                }
                // If an onShoot callback spawns another projectile, its join event fires on this
                // thread while the flag is set and returns here, so onShoot cannot recurse.
                if (SHOOTING.get()) {
                    return;
                }
                SHOOTING.set(true);
                try {
                    for (var affix : AffixManager.getEntries(shooter)) {
                        for (var comp : affix.components()) {
                            comp.onShoot(shooter, projectile);
                        }
                    }
                } finally {
                    // Reset in finally so an exception from a component cannot leave the flag set
                    // and silence later shots on this thread.
                    SHOOTING.set(false);
                }
            }
        }
    }
}
