/*
 * Gives the entity one status effect in onSpawn, reading both the duration and the amplifier from
 * the current difficulty.
 */
package com.sellelin.d2affix.core.component.onSpawn;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * 生成时效果组件 — 生物出生时施加一次状态效果。
 *
 * <p>持续时间（ticks）按难度取值；小于等于 0 时跳过，-1 表示无限持续。
 */
public class OnSpawnEffectComponent extends AffixComponent {

  private final MobEffect effect;
  private final DifficultyValue<Integer> durationTicks;
  private final DifficultyValue<Integer> amplifier;

  public OnSpawnEffectComponent(MobEffect effect, DifficultyValue<Integer> durationTicks,
      DifficultyValue<Integer> amplifier) {
    this.effect = effect;
    this.durationTicks = durationTicks;
    this.amplifier = amplifier;
  }

  @Override
  public void onSpawn(LivingEntity entity) {
    int duration = durationTicks.get(difficulty());
    // Examples: 200 applies for 200 ticks, while 0 and -5 return with no effect. -1 is the only
    // non-positive value that is passed on to MobEffectInstance.
    if (duration <= 0 && duration != -1) {
      return;
    }
    // The amplifier is read only after the duration passes the check, and it is not range-checked
    // here.
    entity.m_7292_(new MobEffectInstance(effect, duration, amplifier.get(difficulty())));
  }

  // ===== Getters =====

  /** 返回状态效果类型 */
  public MobEffect effect() {
    return effect;
  }

  /** 返回按难度配置的持续时间（ticks） */
  public DifficultyValue<Integer> durationTicks() {
    return durationTicks;
  }

  /** 返回按难度配置的效果等级 */
  public DifficultyValue<Integer> amplifier() {
    return amplifier;
  }
}
