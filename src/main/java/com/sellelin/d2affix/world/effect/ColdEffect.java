/*
 * A harmful effect that scales attributes down by 20% per level using MULTIPLY_TOTAL modifiers.
 * Besides the modifier registered in the constructor on Attributes.f_22279_, applying adds a
 * second modifier chosen by entity type: a Player gets it on f_22283_ and any other entity gets it
 * on f_22281_, each under its own fixed UUID. Removal picks the branch in the same way, so it
 * takes off the modifier that applying added.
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
import net.minecraft.world.entity.player.Player;

public class ColdEffect extends MobEffect {
    private static final UUID PLAYER_ATTACK_SPEED_UUID = UUID.nameUUIDFromBytes("d2affix.freeze.player_attack_speed".getBytes());
    private static final UUID MONSTER_ATTACK_DAMAGE_UUID = UUID.nameUUIDFromBytes("d2affix.freeze.monster_attack_damage".getBytes());
    /**
     * With MULTIPLY_TOTAL the value is scaled by (1 + amount): level 1 gives ×0.8, level 3 gives
     * ×0.4, and level 5 reaches ×0 before the attribute's own bounds apply.
     */
    private static final double PER_LEVEL = -0.20;

    public ColdEffect() {
        super(MobEffectCategory.HARMFUL, 0x99CCFF);
        // This modifier is applied and removed by the superclass calls in the two overrides below.
        this.m_19472_(Attributes.f_22279_, "a1b2c3d4-e5f6-4789-a0b1-c2d3e4f5a6b7", PER_LEVEL, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6385_(entity, attributeMap, amplifier);
        // Amplifier 0 is level 1, so amplifier 1 gives -0.40, a ×0.6 factor.
        int level = amplifier + 1;
        if (entity instanceof Player) {
            applyModifier(entity, Attributes.f_22283_, PLAYER_ATTACK_SPEED_UUID, PER_LEVEL * level, "d2affix.freeze.attack_speed");
        } else {
            applyModifier(entity, Attributes.f_22281_, MONSTER_ATTACK_DAMAGE_UUID, PER_LEVEL * level, "d2affix.freeze.attack_damage");
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        if (entity instanceof Player) {
            removeModifier(entity, Attributes.f_22283_, PLAYER_ATTACK_SPEED_UUID);
        } else {
            removeModifier(entity, Attributes.f_22281_, MONSTER_ATTACK_DAMAGE_UUID);
        }
    }

    private void applyModifier(LivingEntity entity, net.minecraft.world.entity.ai.attributes.Attribute attribute, UUID uuid, double amount, String name) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            // Removing by UUID before adding makes a reapplication replace the earlier modifier
            // instead of adding a second one.
            instance.m_22120_(uuid);
            instance.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private void removeModifier(LivingEntity entity, net.minecraft.world.entity.ai.attributes.Attribute attribute, UUID uuid) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(uuid);
        }
    }
}
