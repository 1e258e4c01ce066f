/*
 * Armor enchantments that grant attribute modifiers scaled by level. Each enchantment holds a list
 * of attribute, operation and per-level amount entries. recalculate first removes every modifier
 * that any registered D2AttributeEnchantment could have added. It then sums each enchantment's
 * levels over the four armor slots and adds perLevel * sum per entry. Modifier UUIDs come from the
 * enchantment and attribute ids, so the removal pass finds exactly what the add pass created.
 * addModifier and removeModifier are package-level and also used by the fire-protection listener.
 */
package com.sellelin.d2affix.world.item.enchantment;

import com.sellelin.d2affix.registry.D2Enchantments;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class D2AttributeEnchantment extends Enchantment {

    /**
     * These four slots are both where the enchantment applies and the only slots recalculate
     * reads.
     */
    public static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    public record AttrMod(RegistryObject<Attribute> attribute,
                          AttributeModifier.Operation op,
                          double perLevel) {

        /**
         * Shorthand form that defaults the operation to ADDITION.
         */
        public AttrMod(RegistryObject<Attribute> attribute, double perLevel) {
            this(attribute, AttributeModifier.Operation.ADDITION, perLevel);
        }
    }

    private final List<AttrMod> mods;

    public D2AttributeEnchantment(Rarity rarity, List<AttrMod> mods) {
        super(rarity, EnchantmentCategory.ARMOR, ARMOR_SLOTS);
        // List.copyOf makes an unmodifiable copy and rejects null elements, so later changes to
        // the caller's list have no effect.
        this.mods = List.copyOf(mods);
    }

    @Override
    public int m_6586_() {
        // Every attribute enchantment shares a maximum level of 4, whatever its mods.
        return 4;
    }

    public static void recalculate(LivingEntity entity) {
        // Removal covers all registered attribute enchantments, not only worn ones, so a bonus
        // from a piece just taken off is cleared too.
        for (RegistryObject<Enchantment> ro : D2Enchantments.ENCHANTMENTS.getEntries()) {
            if (ro.get() instanceof D2AttributeEnchantment d2) {
                for (AttrMod mod : d2.mods) {
                    removeModifier(entity, mod.attribute().get(), d2.uuidFor(mod));
                }
            }
        }

        // Keyed by identity, since each registered enchantment is a single instance. Example:
        // helmet level 2 and boots level 3 of the same enchantment give 5; a perLevel of 0.5 then
        // gives 2.5.
        Map<D2AttributeEnchantment, Integer> totals = new IdentityHashMap<>();
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Stacks for which m_41619_ is true are skipped before their enchantments are read.
            if (stack.m_41619_()) continue;
            for (Map.Entry<Enchantment, Integer> e : EnchantmentHelper.m_44831_(stack).entrySet()) {
                if (e.getKey() instanceof D2AttributeEnchantment d2) {
                    totals.merge(d2, e.getValue(), Integer::sum);
                }
            }
        }

        for (Map.Entry<D2AttributeEnchantment, Integer> e : totals.entrySet()) {
            D2AttributeEnchantment d2 = e.getKey();
            int level = e.getValue();
            for (AttrMod mod : d2.mods) {
                double amount = mod.perLevel() * level;
                addModifier(entity, mod.attribute().get(), d2.uuidFor(mod), d2.modifierName(mod), amount, mod.op());
            }
        }
    }

    private String modifierName(AttrMod mod) {
        ResourceLocation rl = ForgeRegistries.ENCHANTMENTS.getKey(this);
        // Falls back to the simple class name when the enchantment has no registry key; the
        // attribute's id path is appended after an underscore.
        String base = rl == null ? this.getClass().getSimpleName() : rl.m_135815_();
        return base + "_" + mod.attribute().getId().m_135815_();
    }

    // Stable per enchantment/attribute pair so the same modifier can be removed again later
    private UUID uuidFor(AttrMod mod) {
        ResourceLocation ench = ForgeRegistries.ENCHANTMENTS.getKey(this);
        // The fallback here is the full class name, unlike modifierName, which uses the simple
        // name.
        String enchId = ench == null ? this.getClass().getName() : ench.toString();
        String attrId = mod.attribute().getId().toString();
        return UUID.nameUUIDFromBytes((enchId + "_" + attrId).getBytes());
    }

    static void addModifier(LivingEntity entity, Attribute attribute, UUID id, String name,
                            double amount, AttributeModifier.Operation op) {
        AttributeInstance inst = entity.m_21051_(attribute);
        if (inst == null) return;
        // Clearing the id first keeps at most one modifier per id on the instance, even if
        // recalculation runs twice.
        inst.m_22120_(id);
        inst.m_22118_(new AttributeModifier(id, name, amount, op));
    }

    static void removeModifier(LivingEntity entity, Attribute attribute, UUID id) {
        AttributeInstance inst = entity.m_21051_(attribute);
        // Entities without this attribute are left unchanged, the same as in addModifier.
        if (inst == null) return;
        inst.m_22120_(id);
    }
}
