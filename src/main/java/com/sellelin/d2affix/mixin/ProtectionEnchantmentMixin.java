/*
 * Mixin overwriting ProtectionEnchantment's m_7205_ and m_5975_, both driven by the shadowed Type
 * field f_45124_ of the enchantment instance.
 */
package com.sellelin.d2affix.mixin;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ProtectionEnchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Overrides {@link ProtectionEnchantment#m_7205_(int, DamageSource)}: damage
 * carrying the {@link DamageTypeTags#f_268738_} tag is never reduced, and fire
 * protection no longer reduces fire damage.
 */
@Mixin(ProtectionEnchantment.class)
public abstract class ProtectionEnchantmentMixin {
    
    @Shadow
    public ProtectionEnchantment.Type f_45124_;

    @Overwrite
    public int m_7205_(int level, DamageSource source) {
        // This runs before the Type checks, so f_268738_ damage gets 0 even from the ALL type.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return 0;
        }

        if (this.f_45124_ == ProtectionEnchantment.Type.ALL) {
            return level;
        }
        // A FIRE enchantment gives 0 whether or not the source has f_268745_, since each later
        // branch needs another Type.
        if (this.f_45124_ == ProtectionEnchantment.Type.FIRE && source.m_269533_(DamageTypeTags.f_268745_)) {
            return 0;
        }
        // At level 4 with the matching tag, FALL gives 12, EXPLOSION and PROJECTILE give 8, and
        // ALL gives 4 regardless of tag.
        if (this.f_45124_ == ProtectionEnchantment.Type.FALL && source.m_269533_(DamageTypeTags.f_268549_)) {
            return level * 3;
        }
        if (this.f_45124_ == ProtectionEnchantment.Type.EXPLOSION && source.m_269533_(DamageTypeTags.f_268415_)) {
            return level * 2;
        }
        return (this.f_45124_ == ProtectionEnchantment.Type.PROJECTILE && source.m_269533_(DamageTypeTags.f_268524_))
                ? level * 2
                : 0;
    }

    @Overwrite
    public boolean m_5975_(Enchantment other) {
        // Two protection enchantments are compatible only when their Types differ, so two of the
        // same Type are rejected; any non-protection enchantment is accepted.
        if (other instanceof ProtectionEnchantment pe) {
            return this.f_45124_ != pe.f_45124_;
        }
        return true;
    }
}
