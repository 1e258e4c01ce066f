/*
 * Registers the mod's enchantments in a Forge DeferredRegister under d2affix through three
 * helpers, each wrapping a constructor in a supplier so nothing is built until registration.
 * Armour entries become D2AttributeEnchantment objects fed AttrMod pairs of an attribute entry and
 * a perLevel amount. Weapon entries become D2AspectEnchantment objects, and bow and crossbow
 * entries become D2ArrowEnchantment objects, each bound to a D2DamageTypes key.
 */
package com.sellelin.d2affix.registry;

import com.sellelin.d2affix.world.item.enchantment.D2ArrowEnchantment;
import com.sellelin.d2affix.world.item.enchantment.D2AspectEnchantment;
import com.sellelin.d2affix.world.item.enchantment.D2AttributeEnchantment;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class D2Enchantments {

    /**
     * Ids become d2affix:<id>, e.g. d2affix:cold_protection.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS
            = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "d2affix");

    // Armor section

    public static final RegistryObject<Enchantment> COLD_PROTECTION
            = register
            (
                "cold_protection",
                 Enchantment.Rarity.UNCOMMON,
                 List.of(md(D2Attributes.COLD_RESISTANCE, 0.08))
            );

    /**
     * Like COLD_PROTECTION, each single-resistance entry is UNCOMMON and pairs one resistance with
     * a perLevel amount of 0.08.
     */
    public static final RegistryObject<Enchantment> LIGHTNING_PROTECTION
            = register
            (
                "lightning_protection",
                 Enchantment.Rarity.UNCOMMON,
                 List.of(md(D2Attributes.LIGHTNING_RESISTANCE, 0.08))
            );

    public static final RegistryObject<Enchantment> POISON_PROTECTION
            = register
            (
                "poison_protection",
                 Enchantment.Rarity.UNCOMMON,
                 List.of(md(D2Attributes.POISON_RESISTANCE, 0.08))
            );

    public static final RegistryObject<Enchantment> MAGIC_PROTECTION
            = register
            (
                "magic_protection",
                 Enchantment.Rarity.UNCOMMON,
                 List.of(md(D2Attributes.MAGIC_RESISTANCE, 0.08))
            );

    public static final RegistryObject<Enchantment> PHYSICAL_PROTECTION
            = register
            (
                "physical_protection",
                 Enchantment.Rarity.UNCOMMON,
                 List.of(md(D2Attributes.PHYSICAL_RESISTANCE, 0.08))
            );

    /**
     * RARE, and splits 0.04 per attribute over four resistances, half the single-entry amount;
     * fire appears only here, while physical and magic are left out.
     */
    public static final RegistryObject<Enchantment> ELEMENTAL_PROTECTION
            = register
            (
                "elemental_protection",
                 Enchantment.Rarity.RARE,
                 List.of
                (
                    md(D2Attributes.FIRE_RESISTANCE, 0.04),
                    md(D2Attributes.COLD_RESISTANCE, 0.04),
                    md(D2Attributes.LIGHTNING_RESISTANCE, 0.04),
                    md(D2Attributes.POISON_RESISTANCE, 0.04)
                )
            );
    
    // Weapons section

    public static final RegistryObject<Enchantment> COLD_ASPECT
            = registerAspect("cold_aspect", D2DamageTypes.COLD);

    /**
     * Aspects exist for COLD, POISON, LIGHTNING and MAGIC; the FIRE and HOLY_* keys of
     * D2DamageTypes are not used here.
     */
    public static final RegistryObject<Enchantment> POISON_ASPECT
            = registerAspect("poison_aspect", D2DamageTypes.POISON);

    public static final RegistryObject<Enchantment> LIGHTNING_ASPECT
            = registerAspect("lightning_aspect", D2DamageTypes.LIGHTNING);

    public static final RegistryObject<Enchantment> MAGIC_ASPECT
            = registerAspect("magic_aspect", D2DamageTypes.MAGIC);

    // Bows and crossbows section

    public static final RegistryObject<Enchantment> COLD_ARROW
            = registerArrow("cold_arrow", D2DamageTypes.COLD);

    public static final RegistryObject<Enchantment> LIGHTNING_ARROW
            = registerArrow("lightning_arrow", D2DamageTypes.LIGHTNING);

    public static final RegistryObject<Enchantment> POISON_ARROW
            = registerArrow("poison_arrow", D2DamageTypes.POISON);

    public static final RegistryObject<Enchantment> MAGIC_ARROW
            = registerArrow("magic_arrow", D2DamageTypes.MAGIC);

    // Registration helpers

    private static D2AttributeEnchantment.AttrMod md(RegistryObject<Attribute> attr, double perLevel) {
        // Passes the RegistryObject itself, not its resolved Attribute, into AttrMod.
        return new D2AttributeEnchantment.AttrMod(attr, perLevel);
    }

    private static RegistryObject<Enchantment> register
    (
        String id,
        Enchantment.Rarity rarity,
        List<D2AttributeEnchantment.AttrMod> mods
    )
    {
        // The mods list is captured by the supplier and handed to the enchantment when it is
        // built.
        return ENCHANTMENTS.register(id, () -> new D2AttributeEnchantment(rarity, mods));
    }

    private static RegistryObject<Enchantment> registerAspect(String id, ResourceKey<DamageType> type) {
        // Every aspect is RARE and passes 5 as the second constructor argument; only the
        // damage-type key varies.
        return ENCHANTMENTS.register(id, () -> new D2AspectEnchantment(Enchantment.Rarity.RARE, 5, type));
    }

    private static RegistryObject<Enchantment> registerArrow(String id, ResourceKey<DamageType> type) {
        // Every arrow enchantment is COMMON; only the damage-type key varies.
        return ENCHANTMENTS.register(id, () -> new D2ArrowEnchantment(Enchantment.Rarity.COMMON, type));
    }
}
