/*
 * Server-side interception of arrow hits from a living shooter. It looks for an arrow enchantment
 * on the shooter's main hand, then the offhand. For the mod's own arrow enchantments it hands the
 * hit to the enchantment's onAttack; for vanilla flame it calls onProjectileHit with the fire
 * damage type. In both cases the original attack event is cancelled. The HIGH priority lets it act
 * before normal-priority listeners of the same event.
 */
package com.sellelin.d2affix.world.item.event;

import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.world.item.enchantment.D2ArrowEnchantment;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ArrowFireEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 处理箭矢类元素附魔。
 * 命中时取消原版伤害，改由附魔自行结算。
 */
@Mod.EventBusSubscriber(modid = "d2affix")
public final class ArrowElementEnchantmentHandler {

    /**
     * Static event holder only; never instantiated.
     */
    private ArrowElementEnchantmentHandler() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) return;

        if (!(source.m_7640_() instanceof AbstractArrow)) return;
        if (!(source.m_7639_() instanceof LivingEntity shooter)) return;

        ItemStack mainHand = shooter.m_21205_();
        ItemStack offHand = shooter.m_21206_();
        // With both hands empty there is no bow to read an enchantment from.
        if (mainHand.m_41619_() && offHand.m_41619_()) return;

        Enchantment enchantment = D2ArrowEnchantment.resolveEnchantment(mainHand);
        if (enchantment == null) {
            // The offhand is consulted only when the main hand yields no enchantment.
            enchantment = D2ArrowEnchantment.resolveEnchantment(offHand);
        }
        if (enchantment == null) return;
        // The element hit made below comes back through here with the same entities: let it land.
        if (source.m_276093_(enchantment instanceof D2ArrowEnchantment d2 ? d2.getDamageType() : D2DamageTypes.FIRE)) return;

        // Amount and direct entity are read before cancelling so the enchantment can resolve the
        // hit with the original values.
        float amount = event.getAmount();
        Entity directEntity = source.m_7640_();

        // 拦截原版伤害，改由附魔结算
        if (enchantment instanceof D2ArrowEnchantment d2Ench) {
            d2Ench.onAttack(shooter, target, source, amount, directEntity);
            event.setCanceled(true);
        } else if (enchantment instanceof ArrowFireEnchantment) {
            // 原版火矢：按火焰伤害类型结算
            D2ArrowEnchantment.onProjectileHit(shooter, target, source, amount,
                    directEntity, D2DamageTypes.FIRE);
            event.setCanceled(true);
        }
    }
}
