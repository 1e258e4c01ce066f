/*
 * A harmful effect with two parts: an attack reduction on Attributes.f_22281_ and a mining-speed
 * factor exposed as a static method. Every 20 ticks the tick swaps in a MULTIPLY_TOTAL modifier
 * under a fixed UUID, sized at 5% per level, and the end handler removes it.
 * getMiningSpeedMultiplier only computes a factor; the effect itself makes no mining change.
 */
package com.sellelin.d2affix.world.effect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SoulBurnEffect extends MobEffect {
    private static final UUID ATTACK_MODIFIER_ID = UUID.nameUUIDFromBytes("soul_burn_attack".getBytes());
    public SoulBurnEffect() {
        super(MobEffectCategory.HARMFUL, 0x4B0082);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Amplifier 0 gives -0.05 (×0.95) and amplifier 3 gives -0.20 (×0.8); amplifier 19 or
        // higher reaches ×0 or below.
        double reduction = (amplifier + 1) * 0.05;

        AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22120_(ATTACK_MODIFIER_ID);
            attack.m_22118_(new AttributeModifier(ATTACK_MODIFIER_ID, "soul_burn_attack", -reduction, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        // The tick adds the modifier, so it is taken off here when the effect ends.
        AttributeInstance attack = attributeMap.m_22146_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22120_(ATTACK_MODIFIER_ID);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    public static float getMiningSpeedMultiplier(int amplifier) {
        float multiplier = 1.0F - 0.10F * (amplifier + 1);
        // 10% less per level, with a floor of 0.01: amplifier 0 gives 0.9, amplifier 4 gives 0.5,
        // and amplifier 9 or higher gives 0.01, so the factor never reaches zero.
        return Math.max(multiplier, 0.01F);
    }
}
