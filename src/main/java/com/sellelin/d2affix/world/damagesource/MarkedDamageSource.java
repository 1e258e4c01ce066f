/*
 * Carries one extra boolean alongside a standard DamageSource, so code that receives the source
 * can tell marked additional damage from ordinary hits through isAdditionalDamage. All the other
 * constructors funnel into the first one, which passes the type, entities and position to the
 * superclass.
 */
package com.sellelin.d2affix.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class MarkedDamageSource extends DamageSource {
    private final boolean isAdditionalDamage;

    public MarkedDamageSource(Holder<DamageType> damageTypeHolder, @Nullable Entity causingEntity, @Nullable Entity directEntity, @Nullable Vec3 damageSourcePosition, boolean isAdditionalDamage) {
        super(damageTypeHolder, causingEntity, directEntity, damageSourcePosition);
        this.isAdditionalDamage = isAdditionalDamage;
    }

    public MarkedDamageSource(Holder<DamageType> damageTypeHolder, @Nullable Entity causingEntity, @Nullable Entity directEntity, boolean isAdditionalDamage) {
        this(damageTypeHolder, causingEntity, directEntity, null, isAdditionalDamage);
    }

    /**
     * Builds a source tied only to a position, passing null for both the causing and the direct
     * entity.
     */
    public MarkedDamageSource(Holder<DamageType> damageTypeHolder, Vec3 damageSourcePosition, boolean isAdditionalDamage) {
        this(damageTypeHolder, null, null, damageSourcePosition, isAdditionalDamage);
    }

    /**
     * Uses the single entity as both the causing and the direct entity, with no position.
     */
    public MarkedDamageSource(Holder<DamageType> damageTypeHolder, @Nullable Entity causingEntity, boolean isAdditionalDamage) {
        this(damageTypeHolder, causingEntity, causingEntity, isAdditionalDamage);
    }

    public boolean isAdditionalDamage() {
        return isAdditionalDamage;
    }

}
