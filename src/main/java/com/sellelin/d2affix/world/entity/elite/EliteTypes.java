/*
 * Gives one lookup point for elite types. getAll and getById first ask EliteTypeLoader and fall
 * back to five hard-coded types (common, champion, unique, super_unique, minion) only when the
 * loader has nothing. register and reload just delegate to the loader. The fallback list is built
 * lazily on first use and cached as an unmodifiable list. Every fallback type has five
 * MULTIPLY_TOTAL attribute modifiers, and each modifier's three numbers are its values for the
 * first, second and third difficulty.
 */
package com.sellelin.d2affix.world.entity.elite;

import com.sellelin.d2affix.core.affix.Affixes;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.attribute.AttributeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 精英类型预设集合
 *
 * <p>职责：为各精英类型提供数据定义。</p>
 */
public final class EliteTypes {

    /**
     * volatile makes sure a list built on one thread is seen fully by other threads. Concurrent
     * first calls may each build a list, but every build uses the same definitions, so the one
     * that ends up cached does not matter.
     */
    private static volatile List<EliteType> fallbackTypes;

    private EliteTypes() {}

    // =========================================================================
    // 统一访问入口（优先从加载器读取，为空时兜底硬编码）
    // =========================================================================

    public static List<EliteType> getAll() {
        // The fallback applies only when the loader's list is completely empty; once any type has
        // been loaded, none of the hard-coded types appear here.
        List<EliteType> types = EliteTypeLoader.getAll();
        if (types.isEmpty()) {
            return getFallbackTypes();
        }
        return types;
    }

    public static EliteType getById(String id) {
        // The fallback is applied per id, so getById and getAll can disagree. For example, if the
        // loader holds only "champion", getById("minion") still returns the hard-coded minion,
        // even though getAll leaves it out.
        EliteType type = EliteTypeLoader.getById(id);
        if (type == null) {
            return getFallbackById(id);
        }
        return type;
    }

    // =========================================================================
    // 注册预设类型（委托给 EliteTypeLoader）
    // =========================================================================

    /**
     * 注册内置精英类型（委托给 EliteTypeLoader）
     */
    public static void register() {
        EliteTypeLoader.loadBuiltin();
    }

    public static void reload() {
        EliteTypeLoader.reload();
    }

    private static List<EliteType> getFallbackTypes() {
        // The field is read without a lock; see the note on fallbackTypes.
        if (fallbackTypes == null) {
            fallbackTypes = buildFallbackTypes();
        }
        return fallbackTypes;
    }

    private static EliteType getFallbackById(String id) {
        // A linear scan over the five fallback entries; if no id matches, including when id is
        // null, the result is null.
        for (EliteType type : getFallbackTypes()) {
            if (type.id().equals(id)) {
                return type;
            }
        }
        return null;
    }

    private static List<EliteType> buildFallbackTypes() {
        List<EliteType> types = new ArrayList<>();

        // Weight is 1500 at every difficulty, against 10/20/30 for champion and unique. Its
        // modifiers are negative at the first two difficulties and 0.0 at the third, so -0.5
        // halves the attribute at the first difficulty.
        EliteType common = EliteType.builder("common")
                .weight(DifficultyValue.constant(1500))
                .addAttributeModifier(mod("common", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.5, -0.3, 0.0))
                .addAttributeModifier(mod("common", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.25, -0.15, 0.0))
                .addAttributeModifier(mod("common", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.5, -0.3, 0.0))
                .addAttributeModifier(mod("common", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.5, -0.3, 0.0))
                .addAttributeModifier(mod("common", Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.0, 0.05, 0.1))
                .build();
        types.add(common);

        // minionEliteTypeId points back to "champion", so its two minions at each difficulty are
        // champions themselves. It gets one affix drawn from Affixes.CHAMPIONS.
        EliteType champion = EliteType.builder("champion")
                .color(ChatFormatting.BLUE)
                .affixPool(Affixes.CHAMPIONS)
                .affixCountByDifficulty(DifficultyValue.constant(1))
                .weight(DifficultyValue.of(10, 20, 30))
                .minionCountByDifficulty(DifficultyValue.constant(2))
                .minionEliteTypeId("champion")
                .addAttributeModifier(mod("champion", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.0, 0.6, 1.4))
                .addAttributeModifier(mod("champion", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.0, 0.3, 0.7))
                .addAttributeModifier(mod("champion", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.0, 0.6, 1.4))
                .addAttributeModifier(mod("champion", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.0, 0.6, 1.4))
                .addAttributeModifier(mod("champion", Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.05, 0.1, 0.2))
                .build();
        types.add(champion);

        // The affix count rises 1, 2, 3 and the minion count 0, 3, 4 across difficulties, and
        // minions use the "minion" type.
        EliteType unique = EliteType.builder("unique")
                .color(ChatFormatting.GOLD)
                .affixPool(Affixes.PREFIXES)
                .affixPool(Affixes.AURAS)
                .affixCountByDifficulty(DifficultyValue.of(1, 2, 3))
                .weight(DifficultyValue.of(10, 20, 30))
                .minionCountByDifficulty(DifficultyValue.of(0, 3, 4))
                .minionEliteTypeId("minion")
                .addAttributeModifier(mod("unique", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 1.0, 2.0))
                .addAttributeModifier(mod("unique", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.25, 0.5, 1.0))
                .addAttributeModifier(mod("unique", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 1.0, 2.0))
                .addAttributeModifier(mod("unique", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 1.0, 2.0))
                .addAttributeModifier(mod("unique", Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.1, 0.2, 0.4))
                .build();
        types.add(unique);

        // It has the lowest weights (1, 2, 5) and the largest modifiers, up to +3.0 at the third
        // difficulty. Its modifiers are tagged "super" rather than with its id.
        EliteType superUnique = EliteType.builder("super_unique")
                .color(ChatFormatting.RED)
                .affixPool(Affixes.AURAS)
                .namingMode(EliteType.NamingMode.TRANSLATION_KEY)
                .affixCountByDifficulty(DifficultyValue.of(2, 3, 4))
                .weight(DifficultyValue.of(1, 2, 5))
                .minionCountByDifficulty(DifficultyValue.of(3, 4, 6))
                .minionEliteTypeId("minion")
                .addAttributeModifier(mod("super", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 1.5, 3.0))
                .addAttributeModifier(mod("super", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.25, 0.75, 1.5))
                .addAttributeModifier(mod("super", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 1.5, 3.0))
                .addAttributeModifier(mod("super", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.5, 1.5, 3.0))
                .addAttributeModifier(mod("super", Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.2, 0.4, 0.6))
                .build();
        types.add(superUnique);

        // No weight, affix pool or minion settings are given, so those come from the builder
        // defaults. Modifiers range from -0.3 at the first difficulty to +0.2 at the third.
        EliteType minion = EliteType.builder("minion")
                .color(ChatFormatting.GRAY)
                .namingMode(EliteType.NamingMode.PARENT_AND_SELF)
                .addAttributeModifier(mod("minion", Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.3, 0.0, 0.2))
                .addAttributeModifier(mod("minion", Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.15, 0.0, 0.1))
                .addAttributeModifier(mod("minion", Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.3, 0.0, 0.2))
                .addAttributeModifier(mod("minion", Attributes.f_22285_, AttributeModifier.Operation.MULTIPLY_TOTAL, -0.3, 0.0, 0.2))
                .addAttributeModifier(mod("minion", Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_TOTAL, 0.0, 0.15, 0.3))
                .build();
        types.add(minion);

        // The list is unmodifiable because the same cached instance is handed to every caller of
        // getAll.
        return Collections.unmodifiableList(types);
    }

    /**
     * Builds the same ModifierDef shape that toModifierDef in EliteTypeSerializer creates from
     * JSON: min, mid and max become the three difficulty values, and name is the tag.
     */
    private static AttributeUtil.ModifierDef mod(String name, Attribute attr,
            AttributeModifier.Operation op, double min, double mid, double max) {
        return new AttributeUtil.ModifierDef(attr, op,
                DifficultyValue.of(min, mid, max), name);
    }
}
