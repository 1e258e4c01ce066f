/*
 * Melee weapon enchantments that add extra damage of a fixed damage type when applied. Each
 * instance has its own maximum level. On a hit it reads its level from the weapon and passes that
 * level to AdditionalDamage.apply. applyAllAspects runs the four custom aspects in list order. It
 * then treats vanilla Enchantments.f_44981_ as fire, using D2DamageTypes.FIRE.
 */
package com.sellelin.d2affix.world.item.enchantment;

import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2Enchantments;
import com.sellelin.d2affix.world.damagesource.AdditionalDamage;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.RegistryObject;

public class D2AspectEnchantment extends Enchantment {

    private static final EquipmentSlot[] ASPECT_SLOTS = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};

    private final ResourceKey<DamageType> damageType;
    private final int maxLevel;

    public D2AspectEnchantment(Rarity rarity, int maxLevel, ResourceKey<DamageType> damageType) {
        super(rarity, EnchantmentCategory.WEAPON, ASPECT_SLOTS);
        this.maxLevel = maxLevel;
        this.damageType = damageType;
    }

    /**
     * The maximum level is whatever was passed to the constructor, not a fixed value.
     */
    @Override
    public int m_6586_() {
        return maxLevel;
    }

    public ResourceKey<DamageType> getDamageType() {
        return damageType;
    }

    public void apply(LivingEntity target, LivingEntity attacker, ItemStack weapon) {
        // A weapon without this enchantment reports level 0 and deals no extra damage.
        int level = weapon.getEnchantmentLevel(this);
        if (level > 0) {
            applyDamage(target, attacker, damageType, level);
        }
    }

    /**
     * Each entry is cast to D2AspectEnchantment in applyAllAspects, so every listed registry
     * object must hold that class or the cast fails.
     */
    private static final List<RegistryObject<Enchantment>> CUSTOM_ASPECTS = List.of(
            D2Enchantments.COLD_ASPECT,
            D2Enchantments.POISON_ASPECT,
            D2Enchantments.LIGHTNING_ASPECT,
            D2Enchantments.MAGIC_ASPECT
    );

    public static void applyAllAspects(LivingEntity target, LivingEntity attacker, ItemStack weapon) {
        for (RegistryObject<Enchantment> registryObject : CUSTOM_ASPECTS) {
            D2AspectEnchantment aspect = (D2AspectEnchantment) registryObject.get();
            aspect.apply(target, attacker, weapon);
        }

        // The vanilla enchantment is handled here rather than in the list because it is not a
        // D2AspectEnchantment.
        int fireLevel = weapon.getEnchantmentLevel(Enchantments.f_44981_);
        if (fireLevel > 0) {
            applyDamage(target, attacker, D2DamageTypes.FIRE, fireLevel);
        }
    }

    private static void applyDamage(LivingEntity target, LivingEntity attacker,
                                    ResourceKey<DamageType> type, int level) {
        // Resolves the damage type key to a holder through the attacker's level registries, so the
        // key must exist there.
        Holder.Reference<DamageType> holder = attacker.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_).m_246971_(type);
        // The attacker is both the direct and the causing entity, unlike the arrow path, which
        // names the projectile.
        DamageSource src = new DamageSource(holder, attacker, attacker);
        AdditionalDamage.apply(target, src, level);
    }
}
