/*
 * Heals the entity by a difficulty-scaled share of m_21233_ on ticks where f_19797_ is a multiple
 * of 20.
 */
package com.sellelin.d2affix.core.component.onTick;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;

import net.minecraft.world.entity.LivingEntity;

/**
 * 再生组件 — 每秒恢复最大生命值的一定百分比。
 *
 * <p>使用 {@link #TICK_INTERVAL} 控制恢复频率（每 20 ticks 恢复一次），
 * 每次恢复量为 {@code maxHealth × percentage}。
 *
 * <p>客户端跳过。
 */
public class RegenerationComponent extends AffixComponent {

  /** 每秒恢复的生命值百分比（0.05 = 最大生命值的 5%） */
  private final DifficultyValue<Double> percentPerSecond;

  /** 恢复间隔（ticks） */
  private static final int TICK_INTERVAL = 20;

  public RegenerationComponent(DifficultyValue<Double> percentPerSecond) {
    this.percentPerSecond = percentPerSecond;
  }

  @Override
  public void onTick(LivingEntity entity) {
    // 按间隔控制恢复频率
    if (entity.f_19797_ % TICK_INTERVAL != 0) {
      return;
    }
    // This check runs only after the cheaper interval test, so on most ticks the method returns
    // after one modulo.
    if (entity.m_9236_().m_5776_()) {
      return;
    }
    // Example: m_21233_ of 40 with a percentage of 0.05 heals 2.0 each time both checks pass. A
    // percentage of 0 passes 0 to m_5634_.
    float healAmount = entity.m_21233_() * percentPerSecond.get(difficulty()).floatValue();
    entity.m_5634_(healAmount);
  }

  /** 返回恢复百分比配置 */
  public DifficultyValue<Double> percentPerSecond() {
    return percentPerSecond;
  }
}
