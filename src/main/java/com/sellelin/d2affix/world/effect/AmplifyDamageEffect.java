/*
 * A harmful effect that lowers the bearer's PHYSICAL_RESISTANCE attribute by a flat 0.5 while it
 * lasts. The tick swaps in one ADDITION modifier under a fixed UUID, so the amplifier does not
 * change the amount and repeated ticks do not stack, and the end handler removes that same UUID.
 */
package com.sellelin.d2affix.world.effect;

import com.sellelin.d2affix.registry.D2Attributes;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AmplifyDamageEffect extends MobEffect {
    private static final double RESIST_REDUCTION = -0.5D;
    /**
     * Built from a fixed string, so the UUID is identical on every run and the removal finds the
     * modifier that the tick added.
     */
    private static final UUID MODIFIER_ID = UUID.nameUUIDFromBytes("amplify_damage_effect".getBytes());
    public AmplifyDamageEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        AttributeInstance resist = entity.m_21051_(D2Attributes.PHYSICAL_RESISTANCE.get());
        if (resist == null) {
            return;
        }
        resist.m_22120_(MODIFIER_ID);
        resist.m_22118_(new AttributeModifier(MODIFIER_ID, "amplify_damage", RESIST_REDUCTION, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        // The tick adds the modifier, so it is taken off here when the effect ends.
        AttributeInstance resist = attributeMap.m_22146_(D2Attributes.PHYSICAL_RESISTANCE.get());
        if (resist != null) {
            resist.m_22120_(MODIFIER_ID);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The tick runs only when the remaining duration is a multiple of 20, so the modifier can
        // show up as much as 19 ticks after the effect begins.
        return duration % 20 == 0;
    }
}
