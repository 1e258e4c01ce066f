// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** The stack's enchantments and levels ("StoredEnchantments" on an enchanted book). */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        CompoundTag tag = stack.getTag();
        if (tag == null) return result;
        ListTag list = tag.m_128437_(stack.m_150930_(Items.ENCHANTED_BOOK) ? "StoredEnchantments" : "Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            // The level is used as stored, whereas the game clamps it to 0 through 255.
            if (enchantment != null) result.put(enchantment, entry.m_128451_("lvl"));
        }
        return result;
    }

    /** Protection points of the worn armour against the source (applied as up to 20 of 25). */
    public static int getDamageProtection(LivingEntity entity, DamageSource source) {
        int total = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!slot.isArmor()) continue;
            for (Map.Entry<Enchantment, Integer> e : m_44831_(entity.m_6844_(slot)).entrySet()) total += e.getKey().m_7205_(e.getValue(), source);
        }
        return total;
    }

    public static float getDamageBonus(ItemStack weapon, MobType mobType) {
        float bonus = 0;
        for (Map.Entry<Enchantment, Integer> e : m_44831_(weapon).entrySet()) bonus += e.getKey().m_7335_(e.getValue(), mobType);
        return bonus;
    }
}
