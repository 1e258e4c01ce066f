/*
 * Applies attribute modifiers to an elite once per entity, in three stages. First come the elite
 * type's modifiers at the given difficulty. Next, a flat resistance boost is added for each
 * resistance tag the current biome carries. Last, a mob effect is granted for each resistance that
 * has reached the full threshold. The boost and immunity stages share the BIOME_RESISTANCES table,
 * which pairs a biome tag with a resistance attribute and an optional effect; immunity runs last
 * because isResistFull reads the attribute value the boost has just raised.
 */
package com.sellelin.d2affix.world.entity.elite.process;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.registry.D2Tags;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.entity.elite.EliteType;
import com.sellelin.d2affix.world.entity.elite.EliteTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.registries.RegistryObject;

/**
 * Applies attribute modifiers to the entity.
 * - Elite attributes (health, speed, etc.) from the resolved EliteType.
 * - Biome resistances based on current biome.
 */
public final class AttributeStep implements EliteProcessStep {

    public static final String ID = "apply_attributes";
    public static final AttributeStep INSTANCE = new AttributeStep();

    private AttributeStep() {}

    @Override
    public String id() {
        return ID;
    }

    @Override
    public void process(EliteType type, LivingEntity entity, int difficulty) {
        if (NbtUtil.isStepCompleted(entity, ID)) {
            return;
        }
        NbtUtil.setStepCompleted(entity, ID, true);

        eliteAttribute(type, entity, difficulty);
        applyBiomeResistance(entity, difficulty);
        applyBiomeImmunity(entity, difficulty);
    }

    private static void eliteAttribute(EliteType type, LivingEntity entity, int difficulty) {
        List<AttributeUtil.ModifierDef> modifiers;
        // Entities whose m_6095_ value carries the BOSS tag use the super_unique modifiers
        // regardless of the type passed in. The passed type's list applies only when super_unique
        // is unregistered or has no modifiers.
        if (entity.m_6095_().m_204039_(D2Tags.EntityTags.BOSS)) {
            EliteType superUnique = EliteTypes.getById("super_unique");
            modifiers = (superUnique != null && !superUnique.attributeModifiers().isEmpty())
                    ? superUnique.attributeModifiers()
                    : type.attributeModifiers();
        } else {
            modifiers = type.attributeModifiers();
        }

        for (AttributeUtil.ModifierDef def : modifiers) {
            AttributeInstance instance = entity.m_21051_(def.attribute());
            // Entities lacking this attribute are skipped, so one unsupported attribute does not
            // stop the remaining modifiers.
            if (instance == null) {
                continue;
            }
            // NaN from the preset lookup means no preset exists for this attribute. Any other
            // value, zero included, replaces the difficulty-based value.
            double value = NbtUtil.getPresetAttributeMultiplier(entity, def.attribute());
            if (Double.isNaN(value)) {
                value = def.value().get(difficulty);
            }
            // The UUID is name-based on the m_20149_ string plus the modifier name, so reruns for
            // the same entity yield the same identifier. That identifier is passed to m_22120_
            // before the new modifier goes to m_22125_.
            UUID identifier = UUID.nameUUIDFromBytes((entity.m_20149_() + def.name()).getBytes());
            instance.m_22120_(identifier);
            instance.m_22125_(new AttributeModifier(identifier, def.name(), value, def.op()));
        }
    }

    // ── Biome resistance ──────────────────────────────────────────────────────

    record BiomeResistEntry(TagKey<Biome> biomeTag, RegistryObject<Attribute> attribute, RegistryObject<MobEffect> immunity) {}

    /**
     * List order only decides the order in which matching boosts and immunities are applied. The
     * fire row has a null effect, and grantImmunity substitutes MobEffects.f_19607_ for it.
     */
    private static final List<BiomeResistEntry> BIOME_RESISTANCES = List.of(
            new BiomeResistEntry(D2Tags.BiomeTags.FIRE_IMMUNE,      D2Attributes.FIRE_RESISTANCE,      null),
            new BiomeResistEntry(D2Tags.BiomeTags.MAGIC_IMMUNE,     D2Attributes.MAGIC_RESISTANCE,     D2MobEffects.MAGIC_RESISTANCE),
            new BiomeResistEntry(D2Tags.BiomeTags.COLD_IMMUNE,      D2Attributes.COLD_RESISTANCE,      D2MobEffects.COLD_RESISTANCE),
            new BiomeResistEntry(D2Tags.BiomeTags.LIGHTNING_IMMUNE, D2Attributes.LIGHTNING_RESISTANCE, D2MobEffects.LIGHTNING_RESISTANCE),
            new BiomeResistEntry(D2Tags.BiomeTags.PHYSICAL_IMMUNE,  D2Attributes.PHYSICAL_RESISTANCE,  D2MobEffects.PHYSICAL_RESISTANCE),
            new BiomeResistEntry(D2Tags.BiomeTags.POISON_IMMUNE,    D2Attributes.POISON_RESISTANCE,    D2MobEffects.POISON_RESISTANCE)
    );

    /**
     * Indexed by difficulty: 0 gives 0.10, 1 gives 0.20 and 2 gives 0.40. Any other difficulty
     * gives 0 through boostForDifficulty, and applyBiomeResistance then returns without adding
     * anything.
     */
    private static final double[] BIOME_RESIST_BOOST = {0.10, 0.20, 0.40};

    /**
     * A resistance counts as full from RESIST_FULL minus EPS upward. This means a sum such as 0.35
     * + 0.40 that lands a hair under 0.75 through floating-point rounding still grants immunity.
     */
    private static final double RESIST_FULL = 0.75;
    private static final double EPS = 1e-6;

    private static final String BIOME_RESIST_MOD_NAME = "biome_resist_";

    private static void applyBiomeResistance(LivingEntity entity, int difficulty) {
        double boost = boostForDifficulty(difficulty);
        if (boost <= 0) {
            return;
        }
        Holder<Biome> biome = entity.m_9236_().m_204166_(entity.m_20183_());

        for (BiomeResistEntry entry : BIOME_RESISTANCES) {
            if (!biome.m_203656_(entry.biomeTag)) {
                continue;
            }
            AttributeInstance instance = entity.m_21051_(entry.attribute.get());
            if (instance == null) {
                continue;
            }
            UUID identifier = biomeResistUuid(entity, entry);
            instance.m_22120_(identifier);
            // The boost is an ADDITION modifier named after the biome tag's path. It uses the same
            // per-entity, name-based identifier scheme as biomeResistUuid, so each tag keeps a
            // stable identifier for a given entity across reruns.
            instance.m_22125_(new AttributeModifier(
                    identifier,
                    BIOME_RESIST_MOD_NAME + entry.biomeTag.f_203868_().m_135815_(),
                    boost,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    private static void grantImmunity(LivingEntity entity, BiomeResistEntry entry) {
        // The effect is added only when m_21023_ does not report it, with duration -1, amplifier 0
        // and both boolean flags false.
        MobEffect effect = entry.immunity == null ? MobEffects.f_19607_ : entry.immunity.get();
        if (!entity.m_21023_(effect)) {
            entity.m_7292_(new MobEffectInstance(effect, -1, 0, false, false));
        }
    }

    private static void applyBiomeImmunity(LivingEntity entity, int difficulty) {
        Holder<Biome> biome = entity.m_9236_().m_204166_(entity.m_20183_());

        for (BiomeResistEntry entry : BIOME_RESISTANCES) {
            if (!biome.m_203656_(entry.biomeTag)) {
                continue;
            }
            if (isResistFull(entity, entry)) {
                grantImmunity(entity, entry);
            }
        }

        // This pass checks every entry regardless of biome, so a resistance that reached the
        // threshold from elite modifiers alone also grants its effect. For biome-matched entries
        // it repeats the first pass, and grantImmunity's m_21023_ check runs again before any
        // second add.
        for (BiomeResistEntry entry : BIOME_RESISTANCES) {
            if (isResistFull(entity, entry)) {
                grantImmunity(entity, entry);
            }
        }
    }

    private static boolean isResistFull(LivingEntity entity, BiomeResistEntry entry) {
        AttributeInstance instance = entity.m_21051_(entry.attribute.get());
        if (instance == null) {
            return false;
        }
        return instance.m_22135_() >= RESIST_FULL - EPS;
    }

    private static double boostForDifficulty(int difficulty) {
        return difficulty >= 0 && difficulty < BIOME_RESIST_BOOST.length ? BIOME_RESIST_BOOST[difficulty] : 0.0;
    }

    private static UUID biomeResistUuid(LivingEntity entity, BiomeResistEntry entry) {
        return UUID.nameUUIDFromBytes(
                (entity.m_20149_() + BIOME_RESIST_MOD_NAME + entry.biomeTag.f_203868_().m_135815_()).getBytes()
        );
    }
}
