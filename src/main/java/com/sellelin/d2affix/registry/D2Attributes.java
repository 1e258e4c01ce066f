/*
 * Declares the mod's custom attributes in a Forge DeferredRegister, so each RangedAttribute is
 * built only when ATTRIBUTES is registered on the mod event bus. Every field goes through
 * register, which fixes the id, translation key, default and clamp range. RESISTANCE collects the
 * six resistance entries in declaration order for iteration.
 */
package com.sellelin.d2affix.registry;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class D2Attributes {

    /**
     * Ids land in the d2affix namespace, e.g. d2affix:fire_resistance.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES
            = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "d2affix");

    // Resistances (fraction: 0.75 = 75%)
    public static final RegistryObject<Attribute> PHYSICAL_RESISTANCE
            = register("physical_resistance", 0, -2, 0.75);

    /**
     * Every resistance defaults to 0 and is clamped to -2..0.75, so it can fall to -200% but never
     * pass 75%.
     */
    public static final RegistryObject<Attribute> MAGIC_RESISTANCE
            = register("magic_resistance", 0, -2, 0.75);

    public static final RegistryObject<Attribute> FIRE_RESISTANCE
            = register("fire_resistance", 0, -2, 0.75);

    public static final RegistryObject<Attribute> COLD_RESISTANCE
            = register("cold_resistance", 0, -2, 0.75);

    public static final RegistryObject<Attribute> LIGHTNING_RESISTANCE
            = register("lightning_resistance", 0, -2, 0.75);

    public static final RegistryObject<Attribute> POISON_RESISTANCE
            = register("poison_resistance", 0, -2, 0.75);

    // Damage reflection
    public static final RegistryObject<Attribute> THORNS
            = register("thorns", 0, 0, 1024);

    // Critical hit chance (fraction: 0.2 = 20%)
    public static final RegistryObject<Attribute> CRIT_CHANCE
            = register("crit_chance", 0.2, 0, 1);

    // Critical hit damage (multiplier: 1.0 = 100%)
    public static final RegistryObject<Attribute> CRIT_DAMAGE
            = register("crit_damage", 1.2, 1, 1024D);

    /**
     * Colour channels default to -1, the bottom of their range, one below any 0..255 channel
     * value.
     */
    public static final RegistryObject<Attribute> RED_CHANNEL
            = register("red_channel", -1, -1, 255);

    public static final RegistryObject<Attribute> GREEN_CHANNEL
            = register("green_channel", -1, -1, 255);

    public static final RegistryObject<Attribute> BLUE_CHANNEL
            = register("blue_channel", -1, -1, 255);

    public static final RegistryObject<Attribute> ALPHA_CHANNEL
            = register("alpha_channel", -1, -1, 255);
    
    // Resistances
    public static final List<RegistryObject<Attribute>> RESISTANCE = List.of
    (
        PHYSICAL_RESISTANCE,
        MAGIC_RESISTANCE,
        FIRE_RESISTANCE,
        COLD_RESISTANCE,
        LIGHTNING_RESISTANCE,
        POISON_RESISTANCE
    );

    /**
     * The supplier defers construction to registration time; the description key follows
     * attribute.d2affix.<name>, e.g. attribute.d2affix.crit_chance, and values are clamped to
     * [min, max].
     */
    private static RegistryObject<Attribute> register
    (
        String name,
        double defaultValue,
        double min,
        double max
    )
    {
        return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.d2affix." + name, defaultValue, min, max).m_22084_(true));
    }

}
