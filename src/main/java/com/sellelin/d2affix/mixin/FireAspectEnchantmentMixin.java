/*
 * Mixin that overwrites FireAspectEnchantment.m_6586_ to return the constant 5 for every instance.
 */
package com.sellelin.d2affix.mixin;

import net.minecraft.world.item.enchantment.FireAspectEnchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(FireAspectEnchantment.class)
public abstract class FireAspectEnchantmentMixin {

    @Overwrite
    public int m_6586_() {
        return 5;
    }
    
}
