/*
 * Rolls the loaded fishing loot table 4000 times with a seeded random. It checks that every
 * enchanted book caught stores exactly one enchantment from the d2affix namespace, at a level from
 * 1 to that enchantment's maximum.
 */
package com.sellelin.d2affix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 16: the loaded fishing table carries the mod's pool of enchanted books. */
class FishingLootTest {
    @Test
    void fishingGivesTheModsBooksOnAboutOneCatchInTen() {
        LootTable fishing = TestWorld.server().getLootData().getLootTable(new ResourceLocation("gameplay/fishing"));
        // Seed 42 makes the rolls the same on every run.
        RandomSource random = RandomSource.create(42L);
        int catches = 4000, books = 0;
        for (int i = 0; i < catches; i++) {
            for (ItemStack stack : fishing.getRandomItems(random)) {
                if (!stack.m_150930_(Items.ENCHANTED_BOOK)) continue;
                books++;
                Map<Enchantment, Integer> stored = EnchantmentHelper.m_44831_(stack);
                assertEquals(1, stored.size());
                stored.forEach((ench, level) -> {
                    assertEquals("d2affix", ForgeRegistries.ENCHANTMENTS.getKey(ench).m_135827_());
                    assertTrue(level >= 1 && level <= ench.m_6586_(), ench + " " + level);
                });
            }
        }
        // 4000 / 10 = 400 books are expected. The count must be within 80 (4000 / 50) of that, so
        // anything from 321 to 479 passes.
        assertTrue(Math.abs(books - catches / 10) < catches / 50, "books: " + books);
    }
}
