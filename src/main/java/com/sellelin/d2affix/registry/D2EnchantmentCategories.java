package com.sellelin.d2affix.registry;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Enchantment category for Diablo II Affixes
 */
public final class D2EnchantmentCategories {

    /**
     * Not instantiable. RANGED_UNIVERSAL tests with instanceof, so subclasses of bow and crossbow
     * items match as well.
     */
    private D2EnchantmentCategories() {
    }

    /**
     * Matches both bows and crossbows.
     */
    public static final EnchantmentCategory RANGED_UNIVERSAL
            = EnchantmentCategory.create("d2affix:ranged_universal", (item) -> item instanceof BowItem || item instanceof CrossbowItem);
}
