/*
 * Adds the mod's five resistance potions, each in a normal and an extended form, to a single
 * creative tab. The tab is filled when its contents are built, through a subscriber on the mod
 * event bus. onBuildContents filters on the tab key and passes each pair to addAllPotionVariants.
 * That method makes three item stacks per potion, so the tab gets 5 × 2 × 3 = 30 entries.
 */
package com.sellelin.d2affix.core;

import com.sellelin.d2affix.registry.D2Potions;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = D2Affix.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class CreativeTab {

    @SubscribeEvent
    public static void onBuildContents(BuildCreativeModeTabContentsEvent event) {
        // Any other tab returns at once, so these potions are listed in only this one tab.
        if (event.getTabKey() != CreativeModeTabs.f_256839_) return;

        addAllPotionVariants(event, D2Potions.COLD_RESISTANCE.get(), D2Potions.LONG_COLD_RESISTANCE.get());
        addAllPotionVariants(event, D2Potions.LIGHTNING_RESISTANCE.get(), D2Potions.LONG_LIGHTNING_RESISTANCE.get());
        addAllPotionVariants(event, D2Potions.POISON_RESISTANCE.get(), D2Potions.LONG_POISON_RESISTANCE.get());
        addAllPotionVariants(event, D2Potions.MAGIC_RESISTANCE.get(), D2Potions.LONG_MAGIC_RESISTANCE.get());
        addAllPotionVariants(event, D2Potions.PHYSICAL_RESISTANCE.get(), D2Potions.LONG_PHYSICAL_RESISTANCE.get());
    }

    /**
     * Entries come out in loop order: the normal potion's three stacks first, then the extended
     * potion's three stacks.
     */
    private static void addAllPotionVariants(BuildCreativeModeTabContentsEvent event, Potion normal, Potion extended) {
        for (Potion potion : new Potion[]{normal, extended}) {
            event.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion));
            event.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), potion));
            event.m_246342_(PotionUtils.m_43549_(new ItemStack(Items.f_42739_), potion));
        }
    }
}
