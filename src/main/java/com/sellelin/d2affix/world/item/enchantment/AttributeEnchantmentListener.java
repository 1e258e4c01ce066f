/*
 * Rebuilds fire-resistance related attribute bonuses whenever a living entity's equipment changes.
 * Each event first lets D2AttributeEnchantment.recalculate redo the custom armor modifiers, then
 * rebuilds one extra modifier on D2Attributes.FIRE_RESISTANCE from the levels of
 * Enchantments.f_44966_ across the stacks that f_44966_.m_44684_(entity) returns. That modifier is
 * always removed and re-added under one fixed UUID, so it never stacks across events.
 */
package com.sellelin.d2affix.world.item.enchantment;

import com.sellelin.d2affix.registry.D2Attributes;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "d2affix")
public class AttributeEnchantmentListener {

    private static final double VANILLA_FIRE_PER_LEVEL = 0.04;
    /**
     * A name-based UUID from a fixed string comes out the same on every run, so the modifier added
     * earlier can be found and removed again.
     */
    private static final UUID VANILLA_FIRE_UUID =
            UUID.nameUUIDFromBytes("minecraft:fire_protection_d2affix:fire_resistance".getBytes());
    private static final String VANILLA_FIRE_NAME = "fire_protection_fire_resistance";

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        LivingEntity entity = event.getEntity();
        // Events without an entity are ignored before any attribute is touched.
        if (entity == null) return;
        D2AttributeEnchantment.recalculate(entity);
        recalcVanillaFireProtection(entity);
    }

    private static void recalcVanillaFireProtection(LivingEntity entity) {
        Attribute fireRes = D2Attributes.FIRE_RESISTANCE.get();
        // Removal happens before counting, so when the total drops to 0 no old bonus is left
        // behind.
        D2AttributeEnchantment.removeModifier(entity, fireRes, VANILLA_FIRE_UUID);

        int total = 0;
        // Levels are summed over all returned stacks; a stack without the enchantment adds 0
        // through getOrDefault. Example: levels 2 and 3 give total 5, so the modifier is 0.04 * 5
        // = 0.2, added with ADDITION.
        for (ItemStack stack : Enchantments.f_44966_.m_44684_(entity).values()) {
            total += EnchantmentHelper.m_44831_(stack)
                    .getOrDefault(Enchantments.f_44966_, 0);
        }
        if (total > 0) {
            D2AttributeEnchantment.addModifier(
                    entity, fireRes, VANILLA_FIRE_UUID, VANILLA_FIRE_NAME,
                    VANILLA_FIRE_PER_LEVEL * total, AttributeModifier.Operation.ADDITION);
        }
    }
}
