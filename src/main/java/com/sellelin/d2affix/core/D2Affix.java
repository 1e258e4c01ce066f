/*
 * Mod entry point. The constructor binds the mod's deferred registries to the mod event bus, loads
 * three config singletons and hooks listeners on both the mod bus and the Forge game bus. When
 * common setup runs, the built-in elite types are loaded. Because this instance is registered on
 * the game bus, onRegisterCommands attaches the mod's command tree each time commands are
 * registered.
 */
package com.sellelin.d2affix.core;

import com.mojang.logging.LogUtils;
import com.sellelin.d2affix.command.D2AffixCommand;
import com.sellelin.d2affix.core.config.EliteEquipmentConfig;
import com.sellelin.d2affix.core.config.EliteWhitelist;
import com.sellelin.d2affix.core.config.FactionConfig;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2Enchantments;
import com.sellelin.d2affix.registry.D2Entity;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.registry.D2Potions;
import com.sellelin.d2affix.world.effect.event.SoulBurnMiningHandler;
import com.sellelin.d2affix.world.entity.elite.EliteTypeLoader;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(D2Affix.MODID)
public class D2Affix {
    public static final String MODID = "d2affix";
    public static boolean debug = false;
    private static final Logger LOGGER = LogUtils.getLogger();

    public D2Affix(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // Deferred registers must be bound to the mod bus here in the constructor, before the
        // registry events fire; if they are bound later, their entries are never created.
        D2Attributes.ATTRIBUTES.register(modEventBus);
        D2Enchantments.ENCHANTMENTS.register(modEventBus);
        D2MobEffects.EFFECTS.register(modEventBus);
        D2Entity.ENTITIES.register(modEventBus);
        D2Potions.POTIONS.register(modEventBus);

        // These configs are read eagerly during construction, so they are already loaded before
        // commonSetup calls loadBuiltin.
        EliteEquipmentConfig.INSTANCE.load();
        EliteWhitelist.INSTANCE.load();
        FactionConfig.INSTANCE.load();

        modEventBus.addListener(this::commonSetup);

        // The instance is registered rather than the class, which is what lets the non-static
        // onRegisterCommands receive game-bus events.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new SoulBurnMiningHandler());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        EliteTypeLoader.loadBuiltin();
        LOGGER.info("D2 Affix elite type system initialized with JSON configs");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        D2AffixCommand.register(event.getDispatcher());
    }
}
