/*
 * Triggers every aspect enchantment on the attacker's main-hand item whenever a living attacker
 * hits another entity directly, on the server side. Hurt events where AdditionalDamage.isApplying
 * reports true for this target and source are skipped. So is thorns-tagged damage, so neither sets
 * off another round of aspects.
 */
package com.sellelin.d2affix.world.item.event;

import com.sellelin.d2affix.registry.D2Tags;
import com.sellelin.d2affix.world.damagesource.AdditionalDamage;
import com.sellelin.d2affix.world.item.enchantment.D2AspectEnchantment;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 监听近战命中，触发攻击者主手武器上的 aspect 附魔效果。
 */
@Mod.EventBusSubscriber(modid = "d2affix")
public final class AspectEnchantmentHandler {

    /**
     * Static event holder only; never instantiated.
     */
    private AspectEnchantmentHandler() {}

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();
        if (!(source.m_7639_() instanceof LivingEntity attacker)) return;
        // Requiring the direct entity to be the attacker rules out projectile hits, whose direct
        // entity is the projectile; hitting oneself is also excluded.
        if (source.m_7640_() != attacker || attacker == target) return;
        if (attacker.m_9236_().m_5776_()) return;
        if (AdditionalDamage.isApplying(target, source)) return;
        if (source.m_269150_().m_203656_(D2Tags.DamageTags.THORNS)) return;

        // Only the main hand counts, even when the attacker holds something in the offhand.
        ItemStack weapon = attacker.m_21205_();
        D2AspectEnchantment.applyAllAspects(target, attacker, weapon);
    }
}
