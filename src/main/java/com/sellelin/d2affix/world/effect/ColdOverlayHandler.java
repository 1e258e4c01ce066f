/*
 * While an entity has the COLD effect, each living tick raises its m_146888_ frozen-tick value to
 * MIN_FROZEN_TICKS (70) through m_146917_ when it is lower, and leaves values of 70 or more alone
 * so other sources can push it higher.
 */
package com.sellelin.d2affix.world.effect;

import com.sellelin.d2affix.registry.D2MobEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "d2affix")
public class ColdOverlayHandler {
    private static final int MIN_FROZEN_TICKS = 70;
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_21023_(D2MobEffects.COLD.get())) {
            // 小于最小值则被强制提升到最小值
            if (entity.m_146888_() < MIN_FROZEN_TICKS) {
                entity.m_146917_(MIN_FROZEN_TICKS);
            }
        }
    }
}
