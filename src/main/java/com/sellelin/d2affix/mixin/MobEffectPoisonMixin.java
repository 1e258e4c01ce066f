package com.sellelin.d2affix.mixin;

import com.sellelin.d2affix.registry.D2DamageTypes;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the vanilla poison tick: each tick deals 0.5 damage per level
 * through the mod's poison potion damage type, only while the target has more
 * than 1 health, and the tick interval shrinks as the level rises.
 */
@Mixin(MobEffect.class)
public abstract class MobEffectPoisonMixin {
    @Inject(method = "applyEffectTick", at = @At("HEAD"), cancellable = true)
    private void d2_redirectPoisonDamage(LivingEntity entity, int amplifier, CallbackInfo ci) {
        // Identity check against the registered poison instance; every other effect falls through
        // to its normal tick.
        if ((Object) this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1f) {
                int level = amplifier + 1;
                float dmg = 0.5f * level;
                entity.m_6469_(D2DamageTypes.source(entity.m_9236_(), D2DamageTypes.POISON_POTION), dmg);
            }
            // Cancels even at 1 health or less, so the replaced poison damage never runs.
            ci.cancel();
        }
    }

    @Inject(method = "isDurationEffectTick", at = @At("HEAD"), cancellable = true)
    private void d2_poisonInterval(int ticksRemaining, int amplifier, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this == MobEffects.f_19614_) {
            int level = amplifier + 1;
            // Worked values: level 1 floors 24.996 to 24 ticks, level 10 floors 24.63 to 24, level
            // 50 floors 15.80 to 15.
            int interval = (int) Math.floor(25.0 - 0.00367816 * level * level);
            // From level 81 the formula floors to 0 or below; the clamp keeps the modulo divisor
            // at least 1.
            interval = Math.max(1, interval);
            cir.setReturnValue(ticksRemaining % interval == 0);
            cir.cancel();
        }
    }
}
