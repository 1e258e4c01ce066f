/*
 * On every tick, collects each active effect whose category is HARMFUL and then removes them all
 * from the entity. Neutral and beneficial effects are left alone.
 */
package com.sellelin.d2affix.core.component.onTick;

import com.sellelin.d2affix.core.component.AffixComponent;

import java.util.ArrayList;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * 免疫组件 — 将 {@code harmful} 分类的所有状态效果纳入消除范围。
 *
 * <p>遍历生物的活跃状态效果，如果任一效果的效果类分类为 {@code harmful}，
 * 则立即移除该效果。
 * 效果收集与移除分离，避免在迭代集合时直接修改导致 ConcurrentModificationException。
 *
 * <p>组件自身不接收任何参数。
 */
public class ImmuneEffect extends AffixComponent {

  /**
   * 每 tick 执行 — 检查并移除所有有害状态效果。
   *
   * @param entity 所属生物
   */
  @Override
  public void onTick(LivingEntity entity) {
    ArrayList<MobEffect> toRemove = new ArrayList<MobEffect>();
    for (MobEffectInstance instance : entity.m_21220_()) {
      if (instance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
        // The effect type is collected rather than the instance, because m_21195_ takes the
        // MobEffect.
        toRemove.add(instance.m_19544_());
      }
    }
    // When no harmful effect is active, the list is empty and this loop does nothing.
    for (MobEffect effect : toRemove) {
      entity.m_21195_(effect);
    }
  }
}
