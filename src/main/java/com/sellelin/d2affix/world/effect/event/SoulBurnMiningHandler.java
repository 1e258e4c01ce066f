package com.sellelin.d2affix.world.effect.event;

import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.world.effect.SoulBurnEffect;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Handler for the Soul Burn mining debuff.
 * Scales the player's block break speed while Soul Burn is active.
 */
public class SoulBurnMiningHandler {

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // A null instance means the player lacks Soul Burn, so break speed passes through
        // unchanged.
        MobEffectInstance effect = player.m_21124_(D2MobEffects.SOUL_BURN.get());
        if (effect != null) {
            int amplifier = effect.m_19564_();
            float multiplier = SoulBurnEffect.getMiningSpeedMultiplier(amplifier);
            // Multiplies the current new speed instead of replacing it, so changes made earlier in
            // the event chain are kept.
            event.setNewSpeed(event.getNewSpeed() * multiplier);
        }
    }
}
