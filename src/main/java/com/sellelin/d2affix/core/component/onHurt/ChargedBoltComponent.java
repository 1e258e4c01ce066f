/*
 * When the target is hurt, fires six charged bolts from the target's mid-height, each in a
 * different direction taken from a fixed table of fourteen. The bolt damage is computed once per
 * hit from the attacker's attribute value and the difficulty multiplier, and it is shared by all
 * six bolts. A fresh copy of the direction table is shuffled for every hit, so the static array
 * keeps its order.
 */
package com.sellelin.d2affix.core.component.onHurt;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.entity.projectile.ChargedBolt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * 雷电 — 受击时向周围随机方向发射雷电蓄力弹。
 *
 * <p>使用固定方向集（6 正面 + 8 斜向对角，共 14 个方向），
 * 从中随机选取而非随机角度。
 * 随机方向通过 Fisher-Yates 洗牌后取前几个，无重复。
 */
public class ChargedBoltComponent extends AffixComponent {

  /** 伤害倍率，按攻击者攻击力的百分比（如 1.0 = 100%, 1.3 = 130%） */
  private final DifficultyValue<Double> damageMultiplier;

  /** 方向集 — 6 正面 + 8 斜向对角，共 14 个 */
  private static final Vec3[] DIRS = {
      // 6 正面
      new Vec3(1, 0, 0), new Vec3(-1, 0, 0),
      new Vec3(0, 1, 0), new Vec3(0, -1, 0),
      new Vec3(0, 0, 1), new Vec3(0, 0, -1),
      // 8 斜向对角
      new Vec3(0.7, 0.7, 0), new Vec3(-0.7, 0.7, 0),
      new Vec3(0.7, -0.7, 0), new Vec3(-0.7, -0.7, 0),
      new Vec3(0.7, 0, 0.7), new Vec3(-0.7, 0, 0.7),
      new Vec3(0, 0.7, 0.7), new Vec3(0, -0.7, 0.7),
  };

  public ChargedBoltComponent(DifficultyValue<Double> damageMultiplier) {
    this.damageMultiplier = damageMultiplier;
  }

  @Override
  public void onHurt(LivingEntity attacker, LivingEntity target,
      DamageSource damageSource, float damage) {
    if (target.m_9236_().m_5776_()) {
      return;
    }

    double multiplier = damageMultiplier.get(difficulty());
    // Example: an attribute value of 8 with multiplier 1.3 gives 10.4. A value of 0, or a
    // multiplier of 0, still gives 1.0, so no bolt deals less than 1.
    float boltDamage = (float) Math.max(1.0,
        AttributeUtil.getAttributeValue(attacker, Attributes.f_22281_) * multiplier);
    final int BOLT_COUNT = 6;

    // All six bolts share this one origin: the target's position, raised by half of m_20206_.
    Vec3 startPos = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);

    // 复制方向数组并进行 Fisher-Yates 洗牌，取前 N 个
    List<Vec3> dirList = new ArrayList<>(Arrays.asList(DIRS));
    RandomSource random = target.m_217043_();
    // The ArrayList wrapper is needed because the list from Arrays.asList writes through to DIRS,
    // and shuffling it would reorder the shared static array for every instance. Each step swaps
    // slot i with a slot chosen from 0 to i, so the first six entries are always six distinct
    // directions.
    for (int i = dirList.size() - 1; i > 0; i--) {
      int j = random.m_188503_(i + 1);
      Vec3 temp = dirList.get(i);
      dirList.set(i, dirList.get(j));
      dirList.set(j, temp);
    }

    // With 14 directions this is always 6. The min only matters if BOLT_COUNT is raised above
    // DIRS.length.
    int toShoot = Math.min(BOLT_COUNT, dirList.size());
    for (int i = 0; i < toShoot; i++) {
      Vec3 direction = dirList.get(i).m_82490_(0.3D);
      ChargedBolt bolt = ChargedBolt.shoot(
          target.m_9236_(),
          startPos,
          direction,
          boltDamage,
          10.0f);
      bolt.m_5602_(target);
      target.m_9236_().m_7967_(bolt);
    }
  }

  /** 返回伤害倍率配置 */
  public DifficultyValue<Double> damageMultiplier() {
    return damageMultiplier;
  }
}
