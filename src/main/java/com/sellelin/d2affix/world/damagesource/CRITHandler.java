/*
 * Rolls critical strikes on each hurt event whose damage type is not tagged ON_CRIT and whose
 * source entity is living. The chance and multiplier come from the attacker's crit attributes,
 * plus a bonus when the offhand holds a weapon. On a successful roll the event amount is
 * multiplied and particles appear on server levels.
 */
package com.sellelin.d2affix.world.damagesource;

import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2Tags;
import com.sellelin.d2affix.world.attribute.AttributeUtil;

import java.util.Collection;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "d2affix")
public class CRITHandler {

    // Critical strike logic
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource damageSource = event.getSource();
        // The braceless outer if wraps the inner one, so both conditions must hold before anything
        // changes the event amount.
        if (!damageSource.m_269150_().m_203656_(D2Tags.DamageTags.ON_CRIT) )
            if (damageSource.m_7639_() instanceof LivingEntity attacker) {
                LivingEntity target = event.getEntity();
                float amount = event.getAmount();
                amount = applyCriticalStrike(attacker, target, amount);
                event.setAmount(amount);
            }
    }

    /**
     * Crit damage is a raw multiplier: 2.0 doubles the hit and a value under 1.0 lowers it. An
     * attacker without the attribute reads 0.0.
     */
    private static float applyCriticalStrike(LivingEntity attacker, LivingEntity target, float damage) {
        RandomSource random = target.m_217043_();
        double critChance = AttributeUtil.getAttributeValue(attacker, D2Attributes.CRIT_CHANCE.get());
        double critDamage = AttributeUtil.getAttributeValue(attacker, D2Attributes.CRIT_DAMAGE.get());

        // A weapon in the offhand adds crit chance from its speed and crit damage from its damage
        ItemStack offhand = attacker.m_6844_(EquipmentSlot.OFFHAND);
        if (isWeapon(offhand)) {
            // Example: speed modifiers summing -2.4 give 4.0 - 2.4 = 1.6, which adds 0.08 chance.
            // Damage modifiers summing 6.0 give 7.0, which adds 0.35 to the multiplier.
            critChance += getWeaponSpeed(offhand) * 0.05;
            critDamage += getWeaponDamage(offhand) * 0.05;
        }

        // A chance of 1.0 or more always crits, and 0.0 or less never does.
        if (random.m_188500_() < critChance) {
            damage *= (float) critDamage;
            if (target.m_9236_() instanceof ServerLevel serverLevel) {
                double x = target.m_20185_();
                // The particles are centred halfway up the target's height.
                double y = target.m_20186_() + target.m_20206_() * 0.5;
                double z = target.m_20189_();
                serverLevel.m_8767_(ParticleTypes.f_123797_, x, y, z, 15, 0.4, 0.4, 0.4, 0.15);
            }
        }
        return damage;
    }

    /**
     * Matching uses only the suffix of the registry path, so items from any namespace count,
     * whatever their class.
     */
    private static boolean isWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return false;
        String path = id.m_135815_();
        return path.endsWith("_sword") || path.endsWith("_axe") || path.endsWith("_pickaxe") || path.endsWith("_hoe") || path.endsWith("_shovel");
    }

    /**
     * All mainhand attack-damage modifiers on the stack are summed as flat values whatever their
     * operation, then added to a base of 1.0.
     */
    private static double getWeaponDamage(ItemStack stack) {
        Collection<AttributeModifier> mods = stack.m_41638_(EquipmentSlot.MAINHAND)
            .get(Attributes.f_22281_);
        double modifierSum = 0.0;
        for (AttributeModifier mod : mods) modifierSum += mod.m_22218_();
        return 1.0 + modifierSum;
    }

    /**
     * Same summing as for damage, but for attack speed on a base of 4.0.
     */
    private static double getWeaponSpeed(ItemStack stack) {
        Collection<AttributeModifier> mods = stack.m_41638_(EquipmentSlot.MAINHAND)
            .get(Attributes.f_22283_);
        double modifierSum = 0.0;
        for (AttributeModifier mod : mods) modifierSum += mod.m_22218_();
        return 4.0 + modifierSum;
    }
}
