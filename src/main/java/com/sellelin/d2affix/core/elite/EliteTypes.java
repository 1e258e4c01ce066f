/*
 * Keeps the built-in elite types in a static list that register() rebuilds and getAll and getById
 * read. Five templates are built once as static constants with underscored ids. register() derives
 * the stored types from them with EliteType.from(...).id(...), so the templates themselves never
 * enter the list. Common, champion, unique and minion are copied with only the id changed.
 * registerSuperUnique appends per-boss affixes, entity tags and equipment to the super-unique
 * template. Readers see an empty list until register() runs.
 */
package com.sellelin.d2affix.core.elite;

import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.affix.Affixes;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.registry.D2Tags;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.item.equipment.EquipmentDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

public final class EliteTypes {

    private EliteTypes() {}

    /**
     * Only register() writes this list. getAll returns an unmodifiable view of it, so a view taken
     * earlier also shows types added by a later register() call.
     */
    private static final List<EliteType> TYPES = new ArrayList<>();

    public static List<EliteType> getAll() { return Collections.unmodifiableList(TYPES); }

    /**
     * Scans in registration order and returns null for an unknown id. With duplicate ids the first
     * registered type wins. A null id finds nothing, because equals is called on each stored id.
     */
    public static EliteType getById(String id) {
        for (EliteType t : TYPES) if (t.id().equals(id)) return t;
        return null;
    }

    // ── builder helper ──

    private static AttributeUtil.ModifierDef mod(String id, Attribute attr,
            AttributeModifier.Operation op, double n, double h, double b) {
        // Packs three per-difficulty amounts, passed in order as n, h and b, into a
        // DifficultyValue. One template uses the same id string for all four of its modifiers, for
        // example "elite" in the common template.
        return new AttributeUtil.ModifierDef(attr, op,
            DifficultyValue.of(n, h, b), id);
    }

    // ── templates ──

    public static final EliteType COMMON_TEMPLATE = EliteType.builder("_common_")
        .weight(DifficultyValue.constant(2_000))
        .addAttributeModifier(mod("elite", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 0.7, 1.0))
        .addAttributeModifier(mod("elite", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.75, 0.85, 1.0))
        .addAttributeModifier(mod("elite", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 0.7, 1.0))
        .addAttributeModifier(mod("elite", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 0.7, 1.0))
        .build();

    /**
     * Champions take one affix from Affixes.CHAMPIONS at every difficulty and have a constant two
     * minions. Their minion elite id is "champion", which getById can resolve only after
     * register() has stored the champion type. Weights of 10, 20 and 30 are small next to the
     * common template's constant 2,000.
     */
    public static final EliteType CHAMPION_TEMPLATE = EliteType.builder("_champion_")
        .color(ChatFormatting.BLUE)
        .affixPool(Affixes.CHAMPIONS)
        .affixCountByDifficulty(DifficultyValue.constant(1))
        .weight(DifficultyValue.of(10, 20, 30))
        .minionCountByDifficulty(DifficultyValue.constant(2))
        .minionEliteTypeId("champion")
        .addAttributeModifier(mod("champion", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.0, 1.6, 2.4))
        .addAttributeModifier(mod("champion", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.0, 1.3, 1.7))
        .addAttributeModifier(mod("champion", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.0, 1.6, 2.4))
        .addAttributeModifier(mod("champion", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.0, 1.6, 2.4))
        .build();

    /**
     * Uniques pick two, two, then three affixes from the prefix list. Their minion count is 0 for
     * the first difficulty value, then 3 and 4. minionEliteTypeId refers to the "minion" type
     * registered below.
     */
    public static final EliteType UNIQUE_TEMPLATE = EliteType.builder("_unique_")
        .color(ChatFormatting.GOLD)
        .affixPool(Affixes.PREFIXES)
        .affixCountByDifficulty(DifficultyValue.of(2, 2, 3))
        .weight(DifficultyValue.of(10, 20, 30))
        .minionCountByDifficulty(DifficultyValue.of(0, 3, 4))
        .minionEliteTypeId("minion")
        .addAttributeModifier(mod("unique", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.5, 2.0, 3.0))
        .addAttributeModifier(mod("unique", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.25, 1.5, 2.0))
        .addAttributeModifier(mod("unique", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.5, 2.0, 3.0))
        .addAttributeModifier(mod("unique", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.5, 2.0, 3.0))
        .build();

    /**
     * Has no affix pool, innate affixes, tags or equipment of its own; registerSuperUnique
     * supplies them for each boss. TRANSLATION_KEY naming replaces the AFFIX default, and its
     * weights of 1, 2 and 5 are the lowest non-zero weights of the templates.
     */
    public static final EliteType SUPER_UNIQUE_TEMPLATE = EliteType.builder("_super_unique_")
        .color(ChatFormatting.RED)
        .namingMode(EliteType.NamingMode.TRANSLATION_KEY)
        .affixCountByDifficulty(DifficultyValue.of(2, 3, 4))
        .weight(DifficultyValue.of(1, 2, 5))
        .minionCountByDifficulty(DifficultyValue.of(3, 4, 5))
        .minionEliteTypeId("minion")
        .addAttributeModifier(mod("super", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.5, 2.5, 4.0))
        .addAttributeModifier(mod("super", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.25, 1.75, 2.5))
        .addAttributeModifier(mod("super", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.5, 2.5, 4.0))
        .addAttributeModifier(mod("super", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 1.5, 2.5, 4.0))
        .build();

    /**
     * Sets no weight, affixes or minions, so its weight and both counts stay at a constant 0. It
     * is the only template using PARENT_AND_SELF naming.
     */
    public static final EliteType MINION_TEMPLATE = EliteType.builder("_minion_")
        .color(ChatFormatting.GRAY)
        .namingMode(EliteType.NamingMode.PARENT_AND_SELF)
        .addAttributeModifier(mod("minion", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.7, 1.0, 1.2))
        .addAttributeModifier(mod("minion", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.85, 1.0, 1.1))
        .addAttributeModifier(mod("minion", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.7, 1.0, 1.2))
        .addAttributeModifier(mod("minion", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.7, 1.0, 1.2))
        .build();

    // ── registration ──

    public static void register() {
        // Cleared first, so a second register() call rebuilds the list instead of adding
        // duplicates.
        TYPES.clear();
        // Each template is copied and given its public id. The template constants keep their
        // underscored ids and are never stored, so getById("_common_") returns null.
        registerType(EliteType.from(COMMON_TEMPLATE).id("common").build());
        registerType(EliteType.from(CHAMPION_TEMPLATE).id("champion").build());
        registerType(EliteType.from(UNIQUE_TEMPLATE).id("unique").build());
        registerType(EliteType.from(MINION_TEMPLATE).id("minion").build());

        // The arguments are innate affixes, pool affixes, entity tags, then innate equipment.
        // Bonebreaker ends up with one innate affix, a three-affix pool, the undead tag and one
        // equipment entry.
        registerSuperUnique("bonebreaker",
            List.of(Affixes.SPECTRAL_HIT),
            List.of(Affixes.EXTRA_STRONG, Affixes.EXTRA_FAST, Affixes.STONE_SKIN),
            List.of(D2Tags.EntityTags.UNDEAD),
            List.of(EquipmentDef.builder(Items.f_42420_).build()));

        registerSuperUnique("bonesaw",
            List.of(Affixes.EXTRA_STRONG, Affixes.MAGIC_RESISTANT),
            List.of(Affixes.STONE_SKIN, Affixes.CURSED, Affixes.SPECTRAL_HIT),
            List.of(D2Tags.EntityTags.UNDEAD),
            List.of(
                EquipmentDef.builder(Items.f_42386_).build(),
                EquipmentDef.builder(Items.f_42740_).build()));

        registerSuperUnique("rakanishu",
            List.of(Affixes.LIGHTNING_ENCHANTED, Affixes.EXTRA_FAST),
            List.of(Affixes.SPECTRAL_HIT, Affixes.TELEPORTATION),
            List.of(D2Tags.EntityTags.UNDEAD),
            List.of());

        // Treehead passes empty affix lists, so its innate and pool affix lists stay empty. Only
        // its tag differs from the template.
        registerSuperUnique("treehead",
            List.of(), List.of(),
            List.of(D2Tags.EntityTags.BEAST),
            List.of());
    }

    /**
     * Appends to a builder copied from SUPER_UNIQUE_TEMPLATE. Because that template's lists are
     * empty, each result holds exactly the given elements, plus the template's color, weight,
     * counts, minion id and naming mode.
     */
    private static void registerSuperUnique(String id, List<Affix> innate, List<Affix> pool,
            List<TagKey<EntityType<?>>> tags, List<EquipmentDef> equipment) {
        EliteType.Builder b = EliteType.from(SUPER_UNIQUE_TEMPLATE).id(id);
        for (Affix a : innate) b.addInnateAffix(a);
        for (Affix a : pool) b.addAffixToPool(a);
        for (TagKey<EntityType<?>> tag : tags) b.addApplicableTag(tag);
        for (EquipmentDef eq : equipment) b.addInnateEquipment(eq);
        registerType(b.build());
    }

    /**
     * Appends without checking for an existing id, so ids stay unique only because of the calls in
     * register().
     */
    private static void registerType(EliteType type) {
        TYPES.add(type);
    }
}
