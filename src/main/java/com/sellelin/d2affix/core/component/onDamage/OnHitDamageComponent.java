/*
 * Adds extra damage of one configured damage type on each qualifying hit. The amount is a
 * difficulty-dependent fraction of the attacker's Attributes.f_22281_ value, and it is dealt
 * through AdditionalDamage.apply with a source built by D2DamageTypes.source for the attacker's
 * level. The two accessors return the constructor arguments as stored.
 */
package com.sellelin.d2affix.core.component.onDamage;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.damagesource.AdditionalDamage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class OnHitDamageComponent extends AffixComponent {
    private final ResourceKey<DamageType> damageTypeKey;
    private final DifficultyValue<Double> percentOfAttack;

    public OnHitDamageComponent(ResourceKey<DamageType> damageTypeKey, DifficultyValue<Double> percentOfAttack) {
        this.damageTypeKey = damageTypeKey;
        this.percentOfAttack = percentOfAttack;
    }

    @Override
    public void onDamage(LivingEntity attacker, LivingEntity target, DamageSource source, float amount) {
        // Hits for which AdditionalDamage.isApplying is true add nothing; the effect and spectral
        // components start with the same check.
        if (AdditionalDamage.isApplying(target, source)) return;

        // Without an attacker there is no attribute to scale from, so nothing is added.
        if (attacker == null) return;

        double base = AttributeUtil.getAttributeValue(attacker, Attributes.f_22281_);
        // Example: a base of 6.0 and a difficulty value of 0.25 give 1.5, which is narrowed to
        // float when applied.
        double added = base * percentOfAttack.get(difficulty());

        DamageSource damageSource = D2DamageTypes.source(attacker.m_9236_(), damageTypeKey, attacker);
        AdditionalDamage.apply(target, damageSource, (float) added);
    }

    public ResourceKey<DamageType> damageTypeKey() {
        return damageTypeKey;
    }

    public DifficultyValue<Double> percentOfAttack() {
        return percentOfAttack;
    }
}
