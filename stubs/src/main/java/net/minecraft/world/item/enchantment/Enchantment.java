// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/**
 * The game's Enchantment also has cost levels, treasure and curse flags, and post-attack and
 * post-hurt hooks, none of which this defines.
 */
public abstract class Enchantment {
    private final Rarity rarity;
    public final EnchantmentCategory category;
    private final EquipmentSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    public Rarity getRarity() { return rarity; }

    public int getMinLevel() { return 1; }

    public int m_6586_() { return 1; }

    public int m_7205_(int level, DamageSource source) { return 0; }

    public float m_7335_(int level, MobType mobType) { return 0; }

    protected boolean m_5975_(Enchantment other) { return this != other; }

    public final boolean isCompatibleWith(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }

    public boolean m_6081_(ItemStack stack) { return category.canEnchant(stack.m_41720_()); }

    /** Forge: whether the enchanting table may offer this enchantment for the stack. */
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return m_6081_(stack); }

    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> items = new LinkedHashMap<>();
        for (EquipmentSlot slot : slots) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) items.put(slot, stack);
        }
        return items;
    }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        public int getWeight() { return weight; }
    }
}
