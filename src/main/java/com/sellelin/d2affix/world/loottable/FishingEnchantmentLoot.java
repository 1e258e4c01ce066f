/*
 * Reacts to every loot table load but changes only the vanilla fishing table, by appending one
 * extra pool to it. The pool rolls once, and its chance condition decides whether anything comes
 * out. Its entries are enchanted books, one for each target enchantment. Each book's level range
 * runs from 1 to that enchantment's own maximum. The enchantments are fetched from their registry
 * objects only when the event fires, so they must already be registered by then.
 */
package com.sellelin.d2affix.world.loottable;

import com.sellelin.d2affix.registry.D2Enchantments;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Injects D2 enchantment books into the vanilla fishing loot table.
 *
 * <p>An extra pool has a 10% chance to yield one enchanted book carrying
 * one of the 11 listed enchantments at a uniformly random level
 * in [1, maxLevel].
 */
@Mod.EventBusSubscriber(modid = "d2affix")
public class FishingEnchantmentLoot {

    private static final ResourceLocation FISHING =
            new ResourceLocation("minecraft", "gameplay/fishing");

    private static final List<RegistryObject<Enchantment>> TARGETS = List.of(
            D2Enchantments.PHYSICAL_PROTECTION,
            D2Enchantments.MAGIC_PROTECTION,
            D2Enchantments.ELEMENTAL_PROTECTION,
            D2Enchantments.COLD_ASPECT,
            D2Enchantments.POISON_ASPECT,
            D2Enchantments.LIGHTNING_ASPECT,
            D2Enchantments.MAGIC_ASPECT,
            D2Enchantments.COLD_ARROW,
            D2Enchantments.LIGHTNING_ARROW,
            D2Enchantments.POISON_ARROW,
            D2Enchantments.MAGIC_ARROW
    );

    private static final float CHANCE = 0.10f;

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        if (!event.getName().equals(FISHING)) return;

        // The chance condition guards the whole pool, not each entry. When it passes, one entry is
        // picked; no weights are set, so each of the 11 books is equally likely. For example, one
        // given enchantment comes from a catch with chance 0.10 × 1/11, about 0.9%.
        LootPool.Builder pool = LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1))
                .name("d2affix_fishing_enchant_books")
                .m_79080_(LootItemRandomChanceCondition.m_81927_(CHANCE));

        for (var ro : TARGETS) {
            Enchantment ench = ro.get();
            // An enchantment whose maximum is 1 gets the range [1, 1], so its book always carries
            // level 1.
            int max = ench.m_6586_();
            pool.m_79076_(LootItem.m_79579_(Items.f_42517_)
                    .m_79078_(new SetEnchantmentsFunction.Builder()
                            .m_165374_(ench, UniformGenerator.m_165780_(1, max))));
        }

        event.getTable().addPool(pool.m_79082_());
    }
}
