/*
 * Registers the mod's mob effects in one Forge DeferredRegister under the "d2affix" namespace. The
 * entries are a few standalone effects, five ElementalImmunityEffect entries that differ only in
 * colour, and a set of aura effects built by registerAura. Each aura is an AuraAttributeEffect
 * whose attribute modifiers come from a list of AuraModifier entries, and each entry pairs an
 * attribute and an operation with a three-valued DifficultyValue. The lists are kept in suppliers
 * and read on the effect's first use, so attribute RegistryObjects are resolved only then. The
 * get() of every field works only after Forge has run this register.
 */
package com.sellelin.d2affix.registry;

import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.effect.AmplifyDamageEffect;
import com.sellelin.d2affix.world.effect.AuraAttributeEffect;
import com.sellelin.d2affix.world.effect.ColdEffect;
import com.sellelin.d2affix.world.effect.ElementalImmunityEffect;
import com.sellelin.d2affix.world.effect.SoulBurnEffect;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class D2MobEffects {
    /**
     * Holds the effect suppliers until Forge fires registration, so nothing below is built while
     * this class loads. Each name must be unique within this register, because DeferredRegister
     * rejects a duplicate name.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
            ForgeRegistries.MOB_EFFECTS, "d2affix");

    /**
     * The method reference is the registration supplier, so the AmplifyDamageEffect is built when
     * Forge registers the entry; every other entry below works the same way.
     */
    public static final RegistryObject<MobEffect> AMPLIFY_DAMAGE = EFFECTS.register("amplify_damage",
            AmplifyDamageEffect::new);

    public static final RegistryObject<MobEffect> SOUL_BURN = EFFECTS.register("soul_burn",
            SoulBurnEffect::new);

    // 元素抗性效果（参数为效果颜色），药水也使用这些效果
    public static final RegistryObject<MobEffect> COLD_RESISTANCE = EFFECTS.register("cold_resistance",
            () -> new ElementalImmunityEffect(0x89cff0));
    public static final RegistryObject<MobEffect> LIGHTNING_RESISTANCE = EFFECTS.register("lightning_resistance",
            () -> new ElementalImmunityEffect(0xffffff));
    public static final RegistryObject<MobEffect> POISON_RESISTANCE = EFFECTS.register("poison_resistance",
            () -> new ElementalImmunityEffect(0x90ee90));
    public static final RegistryObject<MobEffect> MAGIC_RESISTANCE = EFFECTS.register("magic_resistance",
            () -> new ElementalImmunityEffect(0xaa33ff));
    public static final RegistryObject<MobEffect> PHYSICAL_RESISTANCE = EFFECTS.register("physical_resistance",
            () -> new ElementalImmunityEffect(0xc0c0c0));
    /**
     * Kept apart from COLD_RESISTANCE: this entry is a ColdEffect, while the other is an
     * ElementalImmunityEffect with its own colour.
     */
    public static final RegistryObject<MobEffect> COLD = EFFECTS.register("cold",
            ColdEffect::new);

    /** aura effect定义条目：属性、操作、分难度的数值。 */
    record AuraModifier(Attribute attribute, AttributeModifier.Operation op, DifficultyValue<Double> value) {}

    /**
     * Calls get() at once, so it may run only after the attribute is registered. registerAura
     * takes a Supplier so these calls wait until the effect is first used, not until this class
     * loads or Forge constructs the effect (mob effects are registered before attributes).
     */
    private static AuraModifier def(RegistryObject<Attribute> attribute, AttributeModifier.Operation op, DifficultyValue<Double> value) {
        // Delegates to the Attribute overload, so mod attributes and vanilla attributes end up in
        // the same record form.
        return def(attribute.get(), op, value);
    }

    /**
     * Takes an Attribute value directly, as with the vanilla Attributes fields below, so no
     * registry lookup is done here.
     */
    private static AuraModifier def(Attribute attribute, AttributeModifier.Operation op, DifficultyValue<Double> value) {
        return new AuraModifier(attribute, op, value);
    }

    /** 注册属性类光环效果，修正项以效果名标识。 */
    private static RegistryObject<MobEffect> registerAura(String name, Supplier<List<AuraModifier>> modifiers) {
        // The outer lambda is the registration supplier, so each registration makes a new
        // AuraAttributeEffect without reading the modifier list yet. The name is used both as the
        // registry path and as the modifier identifier.
        return EFFECTS.register(name, () -> {
            AuraAttributeEffect effect = new AuraAttributeEffect();
            // The supplier runs once, on the effect's first use, and modifiers are added in list
            // order. An empty list gives the same bare effect as REDEMPTION_AURA and PRAYER_AURA.
            effect.onFirstUse(() -> {
                // modifiers.get() builds a new List on each call and runs inside the first-use
                // callback, so the def(...) calls and their RegistryObject.get() happen here
                // rather than at registration.
                for (AuraModifier modifier : modifiers.get()) {
                    // Each entry becomes an AttributeUtil.ModifierDef whose last argument is the
                    // effect name, so all modifiers of one aura share it; FANATICISM_AURA, for
                    // example, adds three defs, all tagged "fanaticism_aura".
                    effect.addAttributeModifier(new AttributeUtil.ModifierDef(modifier.attribute(), modifier.op(), modifier.value(), name));
                }
            });
            // The effect is returned holding only the callback; its modifiers are attached later,
            // when that callback runs.
            return effect;
        });
    }

    // 光环效果
    public static final RegistryObject<MobEffect> THORNS_AURA = registerAura("thorns_aura",
            () -> List.of(
                    def(D2Attributes.THORNS, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.1, 0.15, 0.3))));
    /**
     * MULTIPLY_TOTAL multiplies the attribute's running value by (1 + amount), so 0.75 gives ×1.75
     * and 1.2 gives ×2.2.
     */
    public static final RegistryObject<MobEffect> MIGHT_AURA = registerAura("might_aura",
            () -> List.of(
                    def(Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL,
                            DifficultyValue.of(0.75, 0.95, 1.2))));
    /**
     * One aura can change two attributes; at the first value of each DifficultyValue, this one
     * applies ×1.5 to the first attribute and ×1.25 to the second.
     */
    public static final RegistryObject<MobEffect> DEFENSE_AURA = registerAura("defense_aura",
            () -> List.of(
                    def(Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL,
                            DifficultyValue.of(0.5, 0.65, 0.9)),
                    def(Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL,
                            DifficultyValue.of(0.25, 0.35, 0.5))));
    /**
     * ADDITION adds the amount to the base value, so 0.1 raises CRIT_CHANCE by a flat 0.1 whatever
     * its current value.
     */
    public static final RegistryObject<MobEffect> BLESSED_AIM_AURA = registerAura("blessed_aim_aura",
            () -> List.of(
                    def(D2Attributes.CRIT_CHANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.1, 0.2, 0.4))));
    public static final RegistryObject<MobEffect> CONCENTRATION_AURA = registerAura("concentration_aura",
            () -> List.of(
                    def(Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL,
                            DifficultyValue.of(0.9, 1.05, 1.2))));
    /**
     * Mixes operations: a multiplier on the vanilla attribute plus flat additions to two mod
     * attributes. At the first value of each, that is ×1.75, +0.03 crit chance and +0.21 crit
     * damage together.
     */
    public static final RegistryObject<MobEffect> FANATICISM_AURA = registerAura("fanaticism_aura",
            () -> List.of(
                    def(Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL,
                            DifficultyValue.of(0.75, 1.0, 1.2)),
                    def(D2Attributes.CRIT_CHANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.03, 0.035, 0.04)),
                    def(D2Attributes.CRIT_DAMAGE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.21, 0.25, 0.28))));
    public static final RegistryObject<MobEffect> HOLY_FIRE_AURA_BUFF = registerAura("holy_fire_aura_buff",
            () -> List.of(
                    def(D2Attributes.FIRE_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.1, 0.2, 0.4))));
    /**
     * A negative ADDITION amount lowers the attribute, so -0.05 takes 0.05 off FIRE_RESISTANCE.
     * The buff and the debuff are separate effects with different names, so their modifiers carry
     * different identifiers.
     */
    public static final RegistryObject<MobEffect> HOLY_FIRE_AURA_DEBUFF = registerAura("holy_fire_aura_debuff",
            () -> List.of(
                    def(D2Attributes.FIRE_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.05, -0.1, -0.2))));
    public static final RegistryObject<MobEffect> HOLY_FREEZE_AURA_BUFF = registerAura("holy_freeze_aura_buff",
            () -> List.of(
                    def(D2Attributes.COLD_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.1, 0.2, 0.4))));
    public static final RegistryObject<MobEffect> HOLY_FREEZE_AURA_DEBUFF = registerAura("holy_freeze_aura_debuff",
            () -> List.of(
                    def(D2Attributes.COLD_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.05, -0.1, -0.2))));
    public static final RegistryObject<MobEffect> HOLY_LIGHTNING_AURA_BUFF = registerAura("holy_lightning_aura_buff",
            () -> List.of(
                    def(D2Attributes.LIGHTNING_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.1, 0.2, 0.4))));
    public static final RegistryObject<MobEffect> HOLY_LIGHTNING_AURA_DEBUFF = registerAura("holy_lightning_aura_debuff",
            () -> List.of(
                    def(D2Attributes.LIGHTNING_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.05, -0.1, -0.2))));
    /**
     * A MULTIPLY_TOTAL amount of -0.9 multiplies by 1 + (-0.9) = 0.1, so the three values leave
     * 25%, 17% and 10% of the first attribute. Each of the six resistances also drops by a flat
     * 0.25 to 0.35.
     */
    public static final RegistryObject<MobEffect> CONVICTION_AURA = registerAura("conviction_aura",
            () -> List.of(
                    def(Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL,
                            DifficultyValue.of(-0.75, -0.83, -0.9)),
                    def(D2Attributes.PHYSICAL_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.25, -0.3, -0.35)),
                    def(D2Attributes.MAGIC_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.25, -0.3, -0.35)),
                    def(D2Attributes.FIRE_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.25, -0.3, -0.35)),
                    def(D2Attributes.COLD_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.25, -0.3, -0.35)),
                    def(D2Attributes.LIGHTNING_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.25, -0.3, -0.35)),
                    def(D2Attributes.POISON_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(-0.25, -0.3, -0.35))));
    /**
     * Raises by 0.3, 0.4 or 0.5 the same six resistance attributes that CONVICTION_AURA lowers,
     * and leaves the vanilla attribute alone.
     */
    public static final RegistryObject<MobEffect> SALVATION_AURA = registerAura("salvation_aura",
            () -> List.of(
                    def(D2Attributes.PHYSICAL_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.3, 0.4, 0.5)),
                    def(D2Attributes.MAGIC_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.3, 0.4, 0.5)),
                    def(D2Attributes.FIRE_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.3, 0.4, 0.5)),
                    def(D2Attributes.COLD_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.3, 0.4, 0.5)),
                    def(D2Attributes.LIGHTNING_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.3, 0.4, 0.5)),
                    def(D2Attributes.POISON_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.3, 0.4, 0.5))));
    /**
     * Single-element auras add a flat 0.5 to 0.7 to one resistance, more than the 0.1 to 0.4 of
     * the holy buffs.
     */
    public static final RegistryObject<MobEffect> FIRE_RESISTANCE_AURA = registerAura("fire_resistance_aura",
            () -> List.of(
                    def(D2Attributes.FIRE_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.5, 0.6, 0.7))));
    public static final RegistryObject<MobEffect> COLD_RESISTANCE_AURA = registerAura("cold_resistance_aura",
            () -> List.of(
                    def(D2Attributes.COLD_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.5, 0.6, 0.7))));
    public static final RegistryObject<MobEffect> LIGHTNING_RESISTANCE_AURA = registerAura("lightning_resistance_aura",
            () -> List.of(
                    def(D2Attributes.LIGHTNING_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.5, 0.6, 0.7))));
    public static final RegistryObject<MobEffect> SANCTUARY_AURA_BUFF = registerAura("sanctuary_aura_buff",
            () -> List.of(
                    def(D2Attributes.MAGIC_RESISTANCE, AttributeModifier.Operation.ADDITION,
                            DifficultyValue.of(0.1, 0.2, 0.4))));

    // 无属性修正的光环效果
    public static final RegistryObject<MobEffect> REDEMPTION_AURA = EFFECTS.register("redemption_aura",
            AuraAttributeEffect::new);
    /**
     * Unlike the registerAura entries, this one gets no onFirstUse callback from this class.
     */
    public static final RegistryObject<MobEffect> PRAYER_AURA = EFFECTS.register("prayer_aura",
            AuraAttributeEffect::new);
}
