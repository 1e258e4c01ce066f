/*
 * Checks the creative tabs the host built: the food and drinks tab must list exactly the expected
 * resistance potion stacks in order, and every other tab must be empty.
 */
package com.sellelin.d2affix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sellelin.d2affix.registry.D2Potions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

/** Job 4: the host built the creative tabs; only food and drinks holds the resistance potions. */
class CreativeTabTest {
    @Test
    void foodAndDrinksHoldsThirtyResistancePotionStacksInOrder() {
        List<List<Object>> expected = new ArrayList<>();
        // The expected order is each potion in turn, each across the three base items in the order
        // given, so 10 × 3 = 30 entries.
        for (Potion potion : new Potion[]{D2Potions.COLD_RESISTANCE.get(), D2Potions.LONG_COLD_RESISTANCE.get(), D2Potions.LIGHTNING_RESISTANCE.get(),
                D2Potions.LONG_LIGHTNING_RESISTANCE.get(), D2Potions.POISON_RESISTANCE.get(), D2Potions.LONG_POISON_RESISTANCE.get(),
                D2Potions.MAGIC_RESISTANCE.get(), D2Potions.LONG_MAGIC_RESISTANCE.get(), D2Potions.PHYSICAL_RESISTANCE.get(), D2Potions.LONG_PHYSICAL_RESISTANCE.get()}) {
            for (Item base : new Item[]{Items.f_42589_, Items.f_42736_, Items.f_42739_}) expected.add(List.of(base, potion));
        }
        List<List<Object>> actual = new ArrayList<>();
        // Each stack is reduced to its item and potion so the lists compare by value; ItemStack
        // does not compare by contents.
        for (ItemStack stack : Host.creativeTabs().get(CreativeModeTabs.f_256839_)) actual.add(List.of(stack.m_41720_(), PotionUtils.getPotion(stack)));
        assertEquals(expected, actual);
        // The tab's name is the failure message for any other tab that holds stacks.
        Host.creativeTabs().forEach((tab, stacks) -> { if (tab != CreativeModeTabs.f_256839_) assertEquals(List.of(), stacks, tab.toString()); });
    }
}
