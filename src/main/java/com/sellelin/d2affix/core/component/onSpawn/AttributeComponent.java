/*
 * Puts one attribute modifier on an entity in onSpawn, with the amount read from the current
 * difficulty. The identifier is built from the entity's m_20148_ value and the modifier name. The
 * same identifier is passed to m_22120_ and then used for the new modifier given to m_22125_.
 */
package com.sellelin.d2affix.core.component.onSpawn;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * 属性修改组件 — 生成时通过 AttributeModifier 修改指定属性。
 *
 * <p>支持任意 {@link Attribute} 和三种操作模式：
 * <ul>
 *   <li>{@link AttributeModifier.Operation#ADDITION} — 加算（直接数值叠加）</li>
 *   <li>{@link AttributeModifier.Operation#MULTIPLY_BASE} — 基础值加成（基于原始值的百分比）</li>
 *   <li>{@link AttributeModifier.Operation#MULTIPLY_TOTAL} — 最终值乘法（基于总值的百分比）</li>
 * </ul>
 *
 * <p>使用基于实体 UUID + 修改器名称的确定性 UUID，
 * 保证同一生物多次应用不会重复叠加属性修改器。
 */
public class AttributeComponent extends AffixComponent {

  private final Attribute attribute;
  private final AttributeModifier.Operation operation;
  private final DifficultyValue<Double> value;
  /**
   * This name is also part of the identifier seed. Components using the same name on the same
   * entity therefore share one identifier, and different names give different identifiers.
   */
  private final String modifierName;

  public AttributeComponent(Attribute attribute,
      AttributeModifier.Operation operation, DifficultyValue<Double> value, String modifierName) {
    this.attribute = attribute;
    this.operation = operation;
    this.value = value;
    this.modifierName = modifierName;
  }

  @Override
  public void onSpawn(LivingEntity entity) {
    // Entities that have no instance for this attribute are left unchanged.
    AttributeInstance instance = entity.m_21051_(attribute);
    if (instance == null) {
      return;
    }
    // The difficulty value is read on every call, so a re-applied modifier uses the amount for the
    // current difficulty.
    double modifierValue = value.get(difficulty());
    // 基于实体 UUID + 修改器名称生成确定性 UUID，防止重复叠加属性
    UUID identifier = UUID.nameUUIDFromBytes(
        (String.valueOf(entity.m_20148_()) + modifierName).getBytes());
    instance.m_22120_(identifier);
    instance.m_22125_(new AttributeModifier(
        identifier,
        modifierName,
        modifierValue,
        operation));
  }

  // ===== Getters =====

  /** 返回目标属性 */
  public Attribute attribute() {
    return attribute;
  }

  /** 返回操作类型 */
  public AttributeModifier.Operation operation() {
    return operation;
  }

  /** 返回按难度配置的数值 */
  public DifficultyValue<Double> value() {
    return value;
  }

  /** 返回修改器名称 */
  public String modifierName() {
    return modifierName;
  }
}
