/*
 * Immutable description of one elite type: the affixes it always gets or draws from, how many to
 * draw per difficulty, attribute modifiers, fixed and pooled equipment, spawn weight, display
 * color, minion settings, which entities it applies to, and how it is named. The compact
 * constructor turns every null list into an empty one and copies the rest. It also fills null
 * counts and weight with a constant 0 and a null naming mode with AFFIX, so readers such as
 * EliteAllocator can iterate these and call get on them without null checks. Builder collects the
 * same fields mutably, from scratch or from an existing type, and build passes them through that
 * constructor.
 */
package com.sellelin.d2affix.world.entity.elite;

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
 * 精英类型预设定义
 */
public record EliteType(
        String id,
        // 词条配置
        List<Affix> affixPool,
        List<Affix> innateAffixes,
        DifficultyValue<Integer> affixCountByDifficulty,
        // 属性修改器
        List<AttributeUtil.ModifierDef> attributeModifiers,
        List<EquipmentDef> innateEquipment,
        List<EquipmentDef> equipmentPool,
        // 权重
        DifficultyValue<Integer> weight,
        // 显示样式
        ChatFormatting color,
        // 召唤配置
        DifficultyValue<Integer> minionCountByDifficulty,
        EntityType<? extends LivingEntity> minionType,
        String minionEliteTypeId,
        // 适用性
        List<ResourceLocation> applicableEntities,
        List<TagKey<EntityType<?>>> applicableTags,
        // 命名模式
        NamingMode namingMode
) {
    public enum NamingMode {
        AFFIX, TRANSLATION_KEY, PARENT_AND_SELF
    }

    public EliteType {
        // List.copyOf rejects null elements, so a list holding a null makes construction throw.
        // The copies are unmodifiable, so later edits to a list passed in don't reach the record.
        affixPool = affixPool == null ? Collections.emptyList() : List.copyOf(affixPool);
        innateAffixes = innateAffixes == null ? Collections.emptyList() : List.copyOf(innateAffixes);
        attributeModifiers = attributeModifiers == null ? Collections.emptyList() : List.copyOf(attributeModifiers);
        innateEquipment = innateEquipment == null ? Collections.emptyList() : List.copyOf(innateEquipment);
        equipmentPool = equipmentPool == null ? Collections.emptyList() : List.copyOf(equipmentPool);
        applicableEntities = applicableEntities == null ? Collections.emptyList() : List.copyOf(applicableEntities);
        applicableTags = applicableTags == null ? Collections.emptyList() : List.copyOf(applicableTags);
        if (affixCountByDifficulty == null) affixCountByDifficulty = DifficultyValue.constant(0);
        if (minionCountByDifficulty == null) minionCountByDifficulty = DifficultyValue.constant(0);
        // A type left without a weight gets 0 at every difficulty, which adds nothing to the total
        // in EliteAllocator.selectByWeight; such a type can still be assigned through a preset id.
        if (weight == null) weight = DifficultyValue.constant(0);
        // color, minionType and minionEliteTypeId get no default and may stay null.
        if (namingMode == null) namingMode = NamingMode.AFFIX;
    }

    // ==================== 静态工厂 ====================

    public static Builder builder(String id) {
        // Starts from an id alone; every other field keeps the Builder defaults until set.
        return new Builder(id);
    }

    /**
     * 从已有精英类型创建 Builder
     */
    public static Builder from(EliteType template) {
        // The copy is independent for the lists only; the DifficultyValue fields, the color and
        // the minion fields are carried over as the same references.
        return new Builder(template);
    }

    // ==================== Builder ====================

    public static class Builder {
        /**
         * Fields start with the same defaults the record's constructor would fill in, so a builder
         * given only an id builds a type with weight 0 and no affixes.
         */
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

        private Builder(String id) { this.id = id; }

        /**
         * Each list is copied into a fresh ArrayList because the record's lists are unmodifiable
         * and the add methods below change these lists in place.
         */
        private Builder(EliteType o) {
            this.id = o.id;
            this.affixPool = new ArrayList<>(o.affixPool);
            this.innateAffixes = new ArrayList<>(o.innateAffixes);
            this.affixCountByDifficulty = o.affixCountByDifficulty;
            this.attributeModifiers = new ArrayList<>(o.attributeModifiers);
            this.innateEquipment = new ArrayList<>(o.innateEquipment);
            this.equipmentPool = new ArrayList<>(o.equipmentPool);
            this.weight = o.weight;
            this.color = o.color;
            this.minionCountByDifficulty = o.minionCountByDifficulty;
            this.minionType = o.minionType;
            this.minionEliteTypeId = o.minionEliteTypeId;
            this.applicableEntities = new ArrayList<>(o.applicableEntities);
            this.applicableTags = new ArrayList<>(o.applicableTags);
            this.namingMode = o.namingMode;
        }

        public Builder id(String id) { this.id = id; return this; }
        /**
         * Setters that take a list replace it with a copy, so anything added earlier through an
         * add method is dropped. Passing a null list throws from the ArrayList copy constructor.
         */
        public Builder affixPool(List<Affix> v) { this.affixPool = new ArrayList<>(v); return this; }
        public Builder innateAffixes(List<Affix> v) { this.innateAffixes = new ArrayList<>(v); return this; }
        public Builder affixCountByDifficulty(DifficultyValue<Integer> v) { this.affixCountByDifficulty = v; return this; }
        public Builder attributeModifiers(List<AttributeUtil.ModifierDef> v) { this.attributeModifiers = new ArrayList<>(v); return this; }
        /**
         * Appends to whichever list is current, so call it after attributeModifiers(...) when both
         * are used.
         */
        public Builder addAttributeModifier(AttributeUtil.ModifierDef v) { this.attributeModifiers.add(v); return this; }
        public Builder innateEquipment(List<EquipmentDef> v) { this.innateEquipment = new ArrayList<>(v); return this; }
        public Builder equipmentPool(List<EquipmentDef> v) { this.equipmentPool = new ArrayList<>(v); return this; }
        public Builder addEquipmentToPool(EquipmentDef v) { this.equipmentPool.add(v); return this; }
        public Builder weight(DifficultyValue<Integer> v) { this.weight = v; return this; }
        public Builder color(ChatFormatting v) { this.color = v; return this; }
        public Builder minionCountByDifficulty(DifficultyValue<Integer> v) { this.minionCountByDifficulty = v; return this; }
        public Builder minionType(EntityType<? extends LivingEntity> v) { this.minionType = v; return this; }
        public Builder minionEliteTypeId(String v) {
            this.minionEliteTypeId = v; return this;
        }
        public Builder applicableEntities(List<ResourceLocation> v) { this.applicableEntities = new ArrayList<>(v); return this; }
        public Builder addApplicableEntity(ResourceLocation v) { this.applicableEntities.add(v); return this; }
        public Builder applicableTags(List<TagKey<EntityType<?>>> v) { this.applicableTags = new ArrayList<>(v); return this; }
        public Builder namingMode(NamingMode v) { this.namingMode = v; return this; }

        /**
         * build can be called more than once, and each call yields its own record. Later builder
         * changes don't alter records already built, because the constructor copies the lists.
         */
        public EliteType build() {
            return new EliteType(
                id, affixPool, innateAffixes, affixCountByDifficulty,
                attributeModifiers, innateEquipment, equipmentPool, weight,
                color, minionCountByDifficulty, minionType, minionEliteTypeId,
                applicableEntities, applicableTags, namingMode
            );
        }
    }
}
