/*
 * Holds the mod's damage-type keys in the d2affix namespace and turns them into DamageSource
 * objects. The keys are plain identifiers; each source overload resolves its key through the given
 * level's registry access at call time, so the result depends on the level passed in.
 */
package com.sellelin.d2affix.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class D2DamageTypes {
    
    /**
     * key("cold") names d2affix:cold in the registry given by Registries.f_268580_.
     */
    private static ResourceKey<DamageType> key( String name ) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("d2affix", name));
    }

    public static final ResourceKey<DamageType> COLD = key("cold");
    public static final ResourceKey<DamageType> FIRE = key("fire");
    public static final ResourceKey<DamageType> LIGHTNING = key("lightning");
    public static final ResourceKey<DamageType> POISON = key("poison");
    /**
     * Kept apart from POISON: MobEffectPoisonMixin uses it for each damage tick of the poison
     * effect.
     */
    public static final ResourceKey<DamageType> POISON_POTION = key("poison_potion");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> HOLY_FREEZE = key("holy_freeze");
    public static final ResourceKey<DamageType> HOLY_FIRE = key("holy_fire");
    public static final ResourceKey<DamageType> HOLY_LIGHTNING = key("holy_lightning");

    /**
     * The three overloads differ only in the entities handed to the DamageSource constructor:
     * none, attacker, or attacker then cause.
     */
    public static DamageSource source( Level level, ResourceKey<DamageType> key ) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key));
    }

    public static DamageSource source( Level level, ResourceKey<DamageType> key, Entity attacker ) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key), attacker);
    }

    public static DamageSource source( Level level, ResourceKey<DamageType> key, Entity attacker, Entity cause ) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key), attacker, cause);
    }
}
