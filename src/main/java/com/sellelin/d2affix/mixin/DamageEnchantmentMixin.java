/*
 * Mixin that replaces DamageEnchantment.m_7335_ with a bonus picked from the shadowed f_44621_
 * value and the target's MobType.
 */
package com.sellelin.d2affix.mixin;

import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.enchantment.DamageEnchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(DamageEnchantment.class)
public abstract class DamageEnchantmentMixin {
    
    @Shadow
    public int f_44621_;


    /**
     * Level 4 yields 4 when f_44621_ is 0, yields 10 when it is 1 or 2 with its paired MobType,
     * and yields 0 otherwise.
     */
    @Overwrite
    public float m_7335_(int level, MobType mobType) {
        if (this.f_44621_ == 0) {
            return level;
        }
        if (this.f_44621_ == 1 && mobType == MobType.f_21641_) {
            return 2.5f * level;
        }
        if (this.f_44621_ == 2 && mobType == MobType.f_21642_) {
            return 2.5f * level;
        }
        return 0f;
    }
}
