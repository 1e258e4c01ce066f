/*
 * Ranged enchantment that turns a projectile hit into an extra hit of its own damage type. It is
 * only accepted on stacks matching Items.f_42411_ or f_42717_, at the enchanting table as well. It
 * cannot be combined with another D2ArrowEnchantment or with Enchantments.f_44990_.
 * resolveEnchantment picks one arrow enchantment from a weapon by a fixed priority.
 */
package com.sellelin.d2affix.world.item.enchantment;

import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2EnchantmentCategories;
import com.sellelin.d2affix.registry.D2Enchantments;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class D2ArrowEnchantment extends Enchantment {

    /**
     * The enchantment counts when the weapon is held in either hand.
     */
    private static final EquipmentSlot[] ARROW_SLOTS = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};

    private final ResourceKey<DamageType> damageType;

    public D2ArrowEnchantment(Rarity rarity, ResourceKey<DamageType> damageType) {
        super(rarity, D2EnchantmentCategories.RANGED_UNIVERSAL, ARROW_SLOTS);
        this.damageType = damageType;
    }

    public ResourceKey<DamageType> getDamageType() {
        return damageType;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_150930_(Items.f_42411_) || stack.m_150930_(Items.f_42717_);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Reuses m_6081_, so the table accepts exactly the same two items as the other check.
        return m_6081_(stack);
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        if (other instanceof D2ArrowEnchantment) return false;
        // f_44990_ is rejected as well; it is also the last candidate in resolveEnchantment, so a
        // weapon carrying both is never produced.
        if (other == Enchantments.f_44990_) return false;
        return super.m_5975_(other);
    }

    public void onAttack(LivingEntity shooter, LivingEntity target, DamageSource source, float damage,
                         Entity projectile) {
        // Forwards this instance's own damage type to the static handler, so callers without an
        // instance can use the same logic.
        onProjectileHit(shooter, target, source, damage, projectile, damageType);
    }

    public static void onProjectileHit(LivingEntity shooter, LivingEntity target, DamageSource source,
                                       float damage, Entity projectile, ResourceKey<DamageType> damageType) {
        // Returns early when the incoming source already passes m_276093_ for this type; the extra
        // hit below is built with that same type.
        if (source.m_276093_(damageType)) return;

        // The element source names the projectile and the shooter, and the hit reuses the full
        // incoming damage amount.
        DamageSource elementSource = D2DamageTypes.source(target.m_9236_(), damageType, projectile, shooter);
        target.m_6469_(elementSource, damage);
    }

    /**
     * Checks cold, lightning, poison, magic, then f_44990_, and returns the first with level above
     * 0. Example: a bow with lightning and poison returns lightning. Returns null when none is
     * present.
     */
    public static Enchantment resolveEnchantment(ItemStack weapon) {
        if (weapon.getEnchantmentLevel(D2Enchantments.COLD_ARROW.get()) > 0) {
            return D2Enchantments.COLD_ARROW.get();
        } else if (weapon.getEnchantmentLevel(D2Enchantments.LIGHTNING_ARROW.get()) > 0) {
            return D2Enchantments.LIGHTNING_ARROW.get();
        } else if (weapon.getEnchantmentLevel(D2Enchantments.POISON_ARROW.get()) > 0) {
            return D2Enchantments.POISON_ARROW.get();
        } else if (weapon.getEnchantmentLevel(D2Enchantments.MAGIC_ARROW.get()) > 0) {
            return D2Enchantments.MAGIC_ARROW.get();
        } else if (weapon.getEnchantmentLevel(Enchantments.f_44990_) > 0) {
            return Enchantments.f_44990_;
        }
        return null;
    }
}
