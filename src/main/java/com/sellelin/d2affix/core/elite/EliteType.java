/*
 * Defines an immutable elite-type record and a mutable Builder used to create it. The record's
 * compact constructor turns every list into an unmodifiable copy. It also replaces null difficulty
 * values and a null naming mode with defaults, so readers never get null for those parts.
 * builder(id) starts from empty state. from(template) copies an existing type, so a variant can be
 * made by changing the id and appending entries. build() passes the collected state to the
 * constructor.
 */
package com.sellelin.d2affix.core.elite;

import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.item.equipment.EquipmentDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * color, minionType and minionEliteTypeId get no default from either the constructor or the
 * Builder, so they can be null and readers must check them.
 */
public record EliteType(
    String id,
    List<Affix> affixPool,
    List<Affix> innateAffixes,
    DifficultyValue<Integer> affixCountByDifficulty,
    List<AttributeUtil.ModifierDef> attributeModifiers,
    List<EquipmentDef> innateEquipment,
    List<EquipmentDef> equipmentPool,
    DifficultyValue<Integer> weight,
    ChatFormatting color,
    DifficultyValue<Integer> minionCountByDifficulty,
    EntityType<? extends LivingEntity> minionType,
    String minionEliteTypeId,
    List<ResourceLocation> applicableEntities,
    List<TagKey<EntityType<?>>> applicableTags,
    NamingMode namingMode
) {

    public enum NamingMode { AFFIX, TRANSLATION_KEY, PARENT_AND_SELF }
    /**
     * Runs on every construction, including each build() call. Lists become unmodifiable copies,
     * so later changes to the caller's or builder's lists cannot reach the record.
     */
    public EliteType {
        // A null list becomes an empty list. A list holding a null element makes List.copyOf throw
        // NullPointerException, so elements must be non-null.
        affixPool = affixPool == null ? Collections.emptyList() : List.copyOf(affixPool);
        innateAffixes = innateAffixes == null ? Collections.emptyList() : List.copyOf(innateAffixes);
        attributeModifiers = attributeModifiers == null ? Collections.emptyList() : List.copyOf(attributeModifiers);
        innateEquipment = innateEquipment == null ? Collections.emptyList() : List.copyOf(innateEquipment);
        equipmentPool = equipmentPool == null ? Collections.emptyList() : List.copyOf(equipmentPool);
        applicableEntities = applicableEntities == null ? Collections.emptyList() : List.copyOf(applicableEntities);
        applicableTags = applicableTags == null ? Collections.emptyList() : List.copyOf(applicableTags);
        // Missing per-difficulty counts and weight default to a constant 0 for every difficulty
        // and are never left null.
        if (affixCountByDifficulty == null) affixCountByDifficulty = DifficultyValue.constant(0);
        if (minionCountByDifficulty == null) minionCountByDifficulty = DifficultyValue.constant(0);
        if (weight == null) weight = DifficultyValue.constant(0);
        // A null naming mode becomes AFFIX, the same value the Builder starts with.
        if (namingMode == null) namingMode = NamingMode.AFFIX;
    }

    /**
     * Starts with empty lists, zero counts and weight, null color and minion fields, and AFFIX
     * naming.
     */
    public static Builder builder(String id) {
        return new Builder(id);
    }

    /**
     * The new builder keeps the template's id until id(...) is called. Callers deriving a new type
     * need to rename it, or two types will share one id.
     */
    public static Builder from(EliteType template) {
        return new Builder(template);
    }

    public static class Builder {
        private String id;
        private List<Affix> affixPool = new ArrayList<>();
        private List<Affix> innateAffixes = new ArrayList<>();
        private DifficultyValue<Integer> affixCountByDifficulty = DifficultyValue.constant(0);
        private List<AttributeUtil.ModifierDef> attributeModifiers = new ArrayList<>();
        private List<EquipmentDef> innateEquipment = new ArrayList<>();
        private List<EquipmentDef> equipmentPool = new ArrayList<>();
        private DifficultyValue<Integer> weight = DifficultyValue.constant(0);
        private ChatFormatting color = null;
        private DifficultyValue<Integer> minionCountByDifficulty = DifficultyValue.constant(0);
        private EntityType<? extends LivingEntity> minionType = null;
        private String minionEliteTypeId = null;
        private List<ResourceLocation> applicableEntities = new ArrayList<>();
        private List<TagKey<EntityType<?>>> applicableTags = new ArrayList<>();
        private NamingMode namingMode = NamingMode.AFFIX;

        private Builder(String id) {
            this.id = id;
        }

        /**
         * Copies every component, so a derived type differs from its template only where the
         * caller changes it afterwards.
         */
        private Builder(EliteType template) {
            this.id = template.id;
            // The lists are wrapped again in fresh ArrayLists because the record's lists are
            // unmodifiable. Without this, the add* methods would throw
            // UnsupportedOperationException. The copy also leaves the template unchanged.
            this.affixPool = new ArrayList<>(template.affixPool);
            this.innateAffixes = new ArrayList<>(template.innateAffixes);
            // DifficultyValue, color, minion and naming components are shared by reference, not
            // copied.
            this.affixCountByDifficulty = template.affixCountByDifficulty;
            this.attributeModifiers = new ArrayList<>(template.attributeModifiers);
            this.innateEquipment = new ArrayList<>(template.innateEquipment);
            this.equipmentPool = new ArrayList<>(template.equipmentPool);
            this.weight = template.weight;
            this.color = template.color;
            this.minionCountByDifficulty = template.minionCountByDifficulty;
            this.minionType = template.minionType;
            this.minionEliteTypeId = template.minionEliteTypeId;
            this.applicableEntities = new ArrayList<>(template.applicableEntities);
            this.applicableTags = new ArrayList<>(template.applicableTags);
            this.namingMode = template.namingMode;
        }

        public Builder id(String id) { this.id = id; return this; }
        /**
         * Replacing setters copy the given list, so a null argument throws NullPointerException
         * from the ArrayList constructor. It never reaches the record's null-to-empty default.
         */
        public Builder affixPool(List<Affix> affixPool) { this.affixPool = new ArrayList<>(affixPool); return this; }
        /**
         * add* methods append to whichever list is current. Calling affixPool(...) after
         * addAffixToPool throws away the earlier additions.
         */
        public Builder addAffixToPool(Affix affix) { this.affixPool.add(affix); return this; }
        public Builder innateAffixes(List<Affix> innateAffixes) { this.innateAffixes = new ArrayList<>(innateAffixes); return this; }
        public Builder addInnateAffix(Affix affix) { this.innateAffixes.add(affix); return this; }
        /**
         * Scalar setters accept null. The constructor then puts constant(0) in place of a null
         * DifficultyValue, while color, minion type and minion elite id stay null.
         */
        public Builder affixCountByDifficulty(DifficultyValue<Integer> v) { this.affixCountByDifficulty = v; return this; }
        public Builder attributeModifiers(List<AttributeUtil.ModifierDef> mods) { this.attributeModifiers = new ArrayList<>(mods); return this; }
        public Builder addAttributeModifier(AttributeUtil.ModifierDef def) { this.attributeModifiers.add(def); return this; }
        public Builder innateEquipment(List<EquipmentDef> equipment) { this.innateEquipment = new ArrayList<>(equipment); return this; }
        public Builder addInnateEquipment(EquipmentDef def) { this.innateEquipment.add(def); return this; }
        public Builder equipmentPool(List<EquipmentDef> pool) { this.equipmentPool = new ArrayList<>(pool); return this; }
        public Builder addEquipmentToPool(EquipmentDef def) { this.equipmentPool.add(def); return this; }
        public Builder weight(DifficultyValue<Integer> w) { this.weight = w; return this; }
        public Builder color(ChatFormatting c) { this.color = c; return this; }
        public Builder minionCountByDifficulty(DifficultyValue<Integer> v) { this.minionCountByDifficulty = v; return this; }
        public Builder minionType(EntityType<? extends LivingEntity> type) { this.minionType = type; return this; }
        public Builder minionEliteTypeId(String id) { this.minionEliteTypeId = id; return this; }
        public Builder applicableEntities(List<ResourceLocation> entities) { this.applicableEntities = new ArrayList<>(entities); return this; }
        public Builder addApplicableEntity(ResourceLocation entity) { this.applicableEntities.add(entity); return this; }
        public Builder applicableTags(List<TagKey<EntityType<?>>> tags) { this.applicableTags = new ArrayList<>(tags); return this; }
        public Builder addApplicableTag(TagKey<EntityType<?>> tag) { this.applicableTags.add(tag); return this; }
        public Builder namingMode(NamingMode m) { this.namingMode = m; return this; }

        /**
         * Can be called more than once. Each call gives a separate record whose lists the
         * constructor copies, so later builder edits do not change types already built.
         */
        public EliteType build() {
            return new EliteType(
                id, affixPool, innateAffixes, affixCountByDifficulty,
                attributeModifiers, innateEquipment, equipmentPool, weight,
                color, minionCountByDifficulty, minionType, minionEliteTypeId,
                applicableEntities, applicableTags, namingMode);
        }
    }
}
