/*
 * Registers ten potion types under "d2affix", two for each resistance effect in D2MobEffects. The
 * plain variant lasts 3600 ticks and the LONG_ variant lasts 9600 ticks. Each Potion wraps a
 * single MobEffectInstance built inside its supplier, so the effect lookup happens at registration
 * time.
 */
package com.sellelin.d2affix.registry;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class D2Potions {
    public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(
            ForgeRegistries.POTIONS, "d2affix");

    /**
     * D2MobEffects.COLD_RESISTANCE.get() throws unless that effect is already registered, so the
     * mob effect register must have run before potions are built. 3600 ticks at 20 ticks per
     * second is 3 minutes.
     */
    public static final RegistryObject<Potion> COLD_RESISTANCE = POTIONS.register("cold_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.COLD_RESISTANCE.get(), 3600)));
    /**
     * 9600 ticks is 8 minutes. No amplifier is passed, so both variants use amplifier 0 and differ
     * only in duration.
     */
    public static final RegistryObject<Potion> LONG_COLD_RESISTANCE = POTIONS.register("long_cold_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.COLD_RESISTANCE.get(), 9600)));
    public static final RegistryObject<Potion> LIGHTNING_RESISTANCE = POTIONS.register("lightning_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.LIGHTNING_RESISTANCE.get(), 3600)));
    public static final RegistryObject<Potion> LONG_LIGHTNING_RESISTANCE = POTIONS.register("long_lightning_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.LIGHTNING_RESISTANCE.get(), 9600)));
    public static final RegistryObject<Potion> POISON_RESISTANCE = POTIONS.register("poison_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.POISON_RESISTANCE.get(), 3600)));
    public static final RegistryObject<Potion> LONG_POISON_RESISTANCE = POTIONS.register("long_poison_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.POISON_RESISTANCE.get(), 9600)));
    public static final RegistryObject<Potion> MAGIC_RESISTANCE = POTIONS.register("magic_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.MAGIC_RESISTANCE.get(), 3600)));
    public static final RegistryObject<Potion> LONG_MAGIC_RESISTANCE = POTIONS.register("long_magic_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.MAGIC_RESISTANCE.get(), 9600)));
    /**
     * Follows the same 3600/9600 pair. Each resistance here needs its effect in D2MobEffects and
     * its own two unique names in POTIONS.
     */
    public static final RegistryObject<Potion> PHYSICAL_RESISTANCE = POTIONS.register("physical_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.PHYSICAL_RESISTANCE.get(), 3600)));
    public static final RegistryObject<Potion> LONG_PHYSICAL_RESISTANCE = POTIONS.register("long_physical_resistance",
            () -> new Potion(new MobEffectInstance(D2MobEffects.PHYSICAL_RESISTANCE.get(), 9600)));
}
