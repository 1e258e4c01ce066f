/*
 * Describes one piece of equipment a mob may be given: the item, the slot it goes in, the lowest
 * difficulty it may appear at, a weight for each of three difficulty tiers, and a drop flag. The
 * Builder starts from defaults: all tier weights 0, minimum difficulty 0, no drop, and a slot
 * inferred from the item's type. build() passes these to the compact constructor, which copies the
 * weight array. weight() and availableAt() then answer per-tier lookups, with difficulty clamped
 * into tiers 0..2.
 */
package com.sellelin.d2affix.world.item.equipment;

import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;

public record EquipmentDef(
        Item item,
        EquipmentSlot slot,
        int minDifficulty,
        int[] weightByDifficulty,
        boolean drop
) {

    /** weightByDifficulty 为空时各难度权重均为 0；否则保存一份副本。 */
    public EquipmentDef {
        if (weightByDifficulty == null) {
            weightByDifficulty = new int[]{0, 0, 0};
        } else {
            // The copy keeps later writes to the caller's array out of this record; for example,
            // calling Builder.weight(int, int) after build() changes only the Builder's array.
            weightByDifficulty = Arrays.copyOf(weightByDifficulty, weightByDifficulty.length);
        }
    }

    /** 返回指定难度（限制在 0..2）的权重，缺失时为 0。 */
    public int weight(int difficulty) {
        // Out-of-range difficulties fall back to the nearest tier: 5 reads tier 2 and -1 reads
        // tier 0.
        int idx = Math.min(2, Math.max(0, difficulty));
        // The array can be shorter than three when it comes from a short
        // Builder.weightByDifficulty input; a length-2 array asked for difficulty 2 gives 0.
        if (idx < weightByDifficulty.length) {
            return weightByDifficulty[idx];
        }
        return 0;
    }

    /** 指定难度下是否可生成：难度门槛满足且该难度权重>0。 */
    public boolean availableAt(int difficulty) {
        // minDifficulty is compared with the unclamped difficulty, while the weight uses the
        // clamped tier: difficulty 4 with minDifficulty 3 passes and uses tier 2's weight.
        return difficulty >= minDifficulty && weight(difficulty) > 0;
    }

    public static Builder builder(ResourceLocation itemId) {
        return new Builder(ForgeRegistries.ITEMS.getValue(itemId));
    }

    public static Builder builder(Item item) {
        return new Builder(item);
    }

    public static class Builder {
        private final Item item;
        private EquipmentSlot slot;
        private int minDifficulty = 0;
        /**
         * Tiers never set keep weight 0, so availableAt is false for them.
         */
        private int[] weightByDifficulty = new int[]{0, 0, 0};
        private boolean drop = false;

        private Builder(Item item) {
            this.item = item;
            // The slot is inferred once, when the Builder is created; slot() can override it
            // afterwards.
            this.slot = inferSlot(item);
        }

        public Builder slot(EquipmentSlot slot) {
            this.slot = slot;
            return this;
        }

        public Builder minDifficulty(int difficulty) {
            this.minDifficulty = difficulty;
            return this;
        }

        /** 为指定难度设置权重（0=不可生成） */
        public Builder weight(int difficulty, int w) {
            // The bound is the current array length, so after a shorter weightByDifficulty call,
            // later tiers are ignored; weight(3, 10) never has an effect.
            if (difficulty >= 0 && difficulty < weightByDifficulty.length) {
                weightByDifficulty[difficulty] = w;
            }
            return this;
        }

        /** 设置各难度权重，最多取前三档 */
        public Builder weightByDifficulty(int[] weights) {
            if (weights != null) {
                // Longer inputs are cut to three entries and shorter ones stay short, so missing
                // tiers read as 0; a null input keeps the previous weights.
                this.weightByDifficulty = Arrays.copyOf(weights, Math.min(weights.length, 3));
            }
            return this;
        }

        public Builder drop(boolean drop) {
            this.drop = drop;
            return this;
        }

        public EquipmentDef build() {
            return new EquipmentDef(item, slot, minDifficulty, weightByDifficulty, drop);
        }

        private static EquipmentSlot inferSlot(Item item) {
            // Armor reports its own slot.
            if (item instanceof ArmorItem armor) {
                return armor.m_40402_();
            }
            if (item instanceof SwordItem
                    || item instanceof AxeItem
                    || item instanceof PickaxeItem
                    || item instanceof HoeItem
                    || item instanceof ShovelItem) {
                return EquipmentSlot.MAINHAND;
            }
            // Any other item, such as a bow or a shield, defaults to the offhand.
            return EquipmentSlot.OFFHAND;
        }
    }
}
