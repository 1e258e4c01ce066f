package com.sellelin.d2affix.core.component;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * 词条组件基类，定义怪物词条行为的生命周期回调方法。
 *
 * <p>每个词条由一个或多个组件组成，组件可通过 {@link NbtUtil}
 * 持久化自身数据并实现交互逻辑。
 * 所有回调方法均为可选覆盖，默认实现为空方法。</p>
 *
 * <h3>组件生命周期</h3>
 * <ol>
 *   <li>{@link #onSpawn} — 实体加入世界时</li>
 *   <li>{@link #onTick} — 每游戏刻</li>
 *   <li>{@link #onAttack} / {@link #onHurt} / {@link #onDamage} — 攻击交互时</li>
 *   <li>{@link #onShoot} — 投射物射出时</li>
 *   <li>{@link #onDeath} — 实体死亡时</li>
 * </ol>
 *
 * <h3>NBT 数据持久化</h3>
 * <p>组件通过 {@link #componentData(Entity)} 访问其专用的 NBT 存储。</p>
 *
 * @see com.sellelin.d2affix.core.affix.AffixEventHandler for the event dispatch mechanism
 * @see NbtUtil for NBT persistence operations
 */
public abstract class AffixComponent {
    /**
     * 获取此组件的专用 NBT 存储。
     *
     * <p>返回可变的 {@link CompoundTag}，组件可在其中存储自定义状态。
     * 数据通过 {@link NbtUtil#getOrCreateComponentTag(Entity)} 管理。</p>
     *
     * @param entity 附加此组件的实体
     * @return 该组件的可变 NBT 数据标签
     */
    protected final CompoundTag componentData(Entity entity) {
        // The tag is looked up by entity alone. Components on the same entity therefore reach
        // storage through the same call and need distinct keys.
        return NbtUtil.getOrCreateComponentTag(entity);
    }

    // ---- 生命周期回调 ----

    /** 实体加入世界时调用（用于生成时初始化）。 */
    public void onSpawn(LivingEntity entity) {
    }

    /** 实体攻击时调用（攻击命中前）。 */
    public void onAttack(LivingEntity attacker, LivingEntity target, DamageSource damageSource, float damage) {
    }

    /** 实体受到伤害时调用（伤害应用前）。 */
    public void onHurt(LivingEntity attacker, LivingEntity target, DamageSource damageSource, float damage) {
    }

    /** 攻击造成伤害时调用（伤害结算前）。 */
    public void onDamage(LivingEntity attacker, LivingEntity target, DamageSource damageSource, float damage) {
    }

    /** 实体死亡时调用。 */
    public void onDeath(LivingEntity entity) {
    }

    /** 实体每 tick 调用（需持续效果的组件应覆盖此方法）。 */
    public void onTick(LivingEntity entity) {
    }

    /**
     * 投射物射出时调用（箭矢、雪球等发射物）。
     *
     * @param shooter    射击者
     * @param projectile 射出的投射物
     */
    public void onShoot(LivingEntity shooter, Projectile projectile) {
    }

    /** 获取当前世界的全局游戏难度等级。 */
    public static int difficulty() {
        return GlobalDifficulty.getDifficulty();
    }
}
