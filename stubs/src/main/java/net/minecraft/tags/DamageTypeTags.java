// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only six of Minecraft's damage type tags are declared here.
 */
public interface DamageTypeTags {
    TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    TagKey<DamageType> f_268745_ = create("is_fire");
    TagKey<DamageType> f_268524_ = create("is_projectile");
    TagKey<DamageType> f_268415_ = create("is_explosion");
    TagKey<DamageType> f_268549_ = create("is_fall");
    TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor");

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
    }
}
