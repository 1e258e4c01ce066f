/*
 * Adds one extra hit whose damage type is picked at random from a fixed list. The amount is a
 * difficulty-dependent fraction of the attacker's Attributes.f_22281_ value. For each hit, the
 * picked key is looked up in the attacker's level registry and wrapped in a new DamageSource, with
 * the attacker passed as both entities, and the result is handed to AdditionalDamage.apply.
 */
package com.sellelin.d2affix.core.component.onDamage;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.damagesource.AdditionalDamage;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SpectralHitComponent extends AffixComponent {
    private final List<ResourceKey<DamageType>> elements;
    private final DifficultyValue<Double> percentOfAttack;

    public SpectralHitComponent(List<ResourceKey<DamageType>> elements, DifficultyValue<Double> percentOfAttack) {
        // List.copyOf keeps the choices independent of later changes to the caller's list, and it
        // rejects null elements.
        this.elements = List.copyOf(elements);
        this.percentOfAttack = percentOfAttack;
    }

    @Override
    public void onDamage(LivingEntity attacker, LivingEntity target, DamageSource source, float amount) {
        if (AdditionalDamage.isApplying(target, source)) return;

        if (attacker == null) return;

        double base = AttributeUtil.getAttributeValue(attacker, Attributes.f_22281_);
        // Example: a base of 8.0 with a difficulty value of 0.5 adds 4.0, whichever element is
        // picked.
        double added = base * percentOfAttack.get(difficulty());

        // Pick one of the configured damage types at random for this hit
        ResourceKey<DamageType> key = elements.get(attacker.m_217043_().m_188503_(elements.size()));
        // The holder is fetched from the level's registry access on every hit rather than being
        // kept in the component, so each key must exist in that level's registry.
        Holder.Reference<DamageType> holder = attacker.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(key);

        DamageSource damageSource = new DamageSource(holder, attacker, attacker);
        AdditionalDamage.apply(target, damageSource, (float) added);
    }
}
