// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.enchantment;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;

public class ProtectionEnchantment extends Enchantment {
    public final Type f_45124_;

    public ProtectionEnchantment(Rarity rarity, Type type, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.ARMOR, slots);
        this.f_45124_ = type;
    }

    @Override
    public int m_6586_() { return 4; }

    /** Protection points against the source: ALL always, the others only against their kind of damage. */
    @Override
    public int m_7205_(int level, DamageSource source) {
        if (source.m_269533_(DamageTypeTags.f_268738_)) return 0;
        if (f_45124_ == Type.ALL) return level;
        if (f_45124_ == Type.FIRE && source.m_269533_(DamageTypeTags.f_268745_)) return level * 2;
        if (f_45124_ == Type.FALL && source.m_269533_(DamageTypeTags.f_268549_)) return level * 3;
        if (f_45124_ == Type.EXPLOSION && source.m_269533_(DamageTypeTags.f_268415_)) return level * 2;
        return f_45124_ == Type.PROJECTILE && source.m_269533_(DamageTypeTags.f_268524_) ? level * 2 : 0;
    }

    /** Two protections combine only when one of them is Feather Falling. */
    @Override
    public boolean m_5975_(Enchantment other) {
        if (other instanceof ProtectionEnchantment pe) return f_45124_ != pe.f_45124_ && (f_45124_ == Type.FALL || pe.f_45124_ == Type.FALL);
        return super.m_5975_(other);
    }

    public enum Type {
        ALL, FIRE, FALL, EXPLOSION, PROJECTILE
    }
}
