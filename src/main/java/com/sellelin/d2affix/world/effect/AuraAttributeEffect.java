/*
 * A neutral effect whose attribute changes come from a list of ModifierDef entries, each giving an
 * attribute, UUID, name, operation and a value that depends on the amplifier. Entries are added
 * directly or deferred through onFirstUse, whose runnable runs once on the first apply or remove
 * and is meant to call addAttributeModifier. Applying replaces each modifier by UUID with one
 * sized for the current amplifier, removing drops the same UUIDs, and attributes the entity lacks
 * are skipped.
 */
package com.sellelin.d2affix.world.effect;

import com.sellelin.d2affix.world.attribute.AttributeUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AuraAttributeEffect extends MobEffect {
    private final List<AttributeUtil.ModifierDef> modifiers = new ArrayList<>();
    /** Adds the modifiers on first use, since mob effects are registered before attributes. */
    private Runnable pendingModifiers;
    public AuraAttributeEffect() {
        super(MobEffectCategory.NEUTRAL, 0);
    }

    public void onFirstUse(Runnable addModifiers) {
        this.pendingModifiers = addModifiers;
    }

    /**
     * The pending runnable is cleared before it runs, so it runs at most once and a nested call to
     * modifiers() from inside it does not start it again.
     */
    private List<AttributeUtil.ModifierDef> modifiers() {
        if (pendingModifiers != null) {
            Runnable add = pendingModifiers;
            pendingModifiers = null;
            add.run();
        }
        return modifiers;
    }

    public AuraAttributeEffect addAttributeModifier(AttributeUtil.ModifierDef modifiers) {
        this.modifiers.add(modifiers);
        return this;
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        for (AttributeUtil.ModifierDef def : modifiers()) {
            AttributeInstance inst = attributeMap.m_22146_(def.attribute());
            if (inst != null) {
                // Removing first leaves exactly one modifier under this UUID, sized for the new
                // amplifier, when the effect is applied again at another level.
                inst.m_22120_(def.uuid());
                inst.m_22125_(new AttributeModifier(def.uuid(), def.name(), def.value().get(amplifier), def.op()));
            }
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        for (AttributeUtil.ModifierDef def : modifiers()) {
            AttributeInstance inst = attributeMap.m_22146_(def.attribute());
            if (inst != null) {
                inst.m_22120_(def.uuid());
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // There is no periodic tick; all the work happens in the apply and remove overrides.
        return false;
    }
}
