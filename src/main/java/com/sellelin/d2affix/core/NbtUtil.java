/*
 * Reads and writes the mod's per-entity state inside the entity's persistent data, all under one
 * root compound keyed by the mod id. The root holds an affix list of compounds that each carry an
 * id string, plus a free-form component compound and an elite compound. The elite compound stores
 * a processed flag, a type id, a parent key, a compound of named step flags and the preset
 * affixes, equipment, name, attribute multipliers and minion count. The elite readers add no tags
 * and return empty lists, "", -1 or NaN when data is missing, while setters create the root and
 * elite compounds on demand. The remove methods prune compounds that end up empty.
 */
package com.sellelin.d2affix.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtil {

    private static final String ROOT = D2Affix.MODID;
    private static final String AFFIXES = "affixes";
    private static final String AFFIX_ID = "id";
    private static final String COMPONENT = "component";
    private static final String ELITE = "elite";
    private static final String PROCESSED = "is_processed";

    private static final String TYPE_ID = "type_id";
    private static final String PARENT_KEY = "parent_key";
    private static final String ELITE_STEPS = "steps";

    private static final String PRESET_AFFIXES = "preset_affixes";
    private static final String PRESET_EQUIPMENT = "preset_equipment";
    private static final String PRESET_NAME = "preset_name";
    private static final String PRESET_ATTRIBUTES = "preset_attributes";
    private static final String PRESET_MINION_COUNT = "preset_minion_count";

    private NbtUtil() {
    }

    /**
     * Each call appends a new entry, so adding the same id twice stores it twice. The list is put
     * back under the affix key after appending, so the stored list is the one just extended.
     */
    public static void addAffix(LivingEntity entity, String affixId) {
        var rootTag = getOrCreateAffixRoot(entity);
        var affixList = rootTag.m_128437_(AFFIXES, 10);
        var affixTag = new CompoundTag();
        affixTag.m_128359_(AFFIX_ID, affixId);
        affixList.add(affixTag);
        rootTag.m_128365_(AFFIXES, affixList);
    }

    /**
     * Returns an unmodifiable copy in stored order, or the shared empty list when nothing is
     * stored. The copy is a snapshot, so later calls to addAffix do not show up in it.
     */
    public static List<String> getAffixIds(LivingEntity entity) {
        ListTag list = getAffixList(entity);
        if (list.isEmpty()) return Collections.emptyList();
        List<String> ids = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) ids.add(list.m_128728_(i).m_128461_(AFFIX_ID));
        return Collections.unmodifiableList(ids);
    }

    public static boolean hasAffixList(LivingEntity entity) {
        return !getAffixList(entity).isEmpty();
    }

    /**
     * Drops only the affix list. The mod root is removed as well only if that left it empty, so
     * elite and component data survive.
     */
    public static void removeAffixes(LivingEntity entity) {
        CompoundTag persistent = entity.getPersistentData();
        if (!persistent.m_128441_(ROOT)) return;
        CompoundTag rootTag = persistent.m_128469_(ROOT);
        rootTag.m_128473_(AFFIXES);
        if (rootTag.m_128456_()) persistent.m_128473_(ROOT);
    }

    /**
     * When the root or the list is missing, this hands back a fresh detached empty list, so
     * readers never create tags; anything added to that result is not stored.
     */
    private static ListTag getAffixList(LivingEntity entity) {
        CompoundTag persistent = entity.getPersistentData();
        if (!persistent.m_128441_(ROOT)) return new ListTag();
        CompoundTag rootTag = persistent.m_128469_(ROOT);
        if (!rootTag.m_128425_(AFFIXES, 9)) return new ListTag();
        return rootTag.m_128437_(AFFIXES, 10);
    }

    /**
     * Ensures an affix list exists before addAffix reads it, so the list that is fetched is backed
     * by the root.
     */
    private static CompoundTag getOrCreateAffixRoot(LivingEntity entity) {
        CompoundTag rootTag = getOrCreateRootTag(entity);
        if (!rootTag.m_128425_(AFFIXES, 9)) {
            rootTag.m_128365_(AFFIXES, new ListTag());
        }
        return rootTag;
    }

    /**
     * Unlike the read-only lookups, this returns a compound that is attached to the root, so
     * callers can write into it directly and the changes persist.
     */
    public static CompoundTag getOrCreateComponentTag(Entity entity) {
        CompoundTag rootTag = getOrCreateRootTag(entity);
        CompoundTag component = rootTag.m_128469_(COMPONENT);
        if (!rootTag.m_128441_(COMPONENT)) {
            rootTag.m_128365_(COMPONENT, component);
        }
        return component;
    }

    private static CompoundTag getOrCreateEliteRoot(Entity entity) {
        CompoundTag rootTag = getOrCreateRootTag(entity);
        CompoundTag elite = rootTag.m_128469_(ELITE);
        if (!rootTag.m_128441_(ELITE)) {
            rootTag.m_128365_(ELITE, elite);
        }
        return elite;
    }

    /**
     * Returns null instead of creating anything, which keeps every elite getter below free of side
     * effects.
     */
    private static CompoundTag getEliteRootIfExists(Entity entity) {
        var persistent = entity.getPersistentData();
        if (!persistent.m_128441_(ROOT)) return null;
        var rootTag = persistent.m_128469_(ROOT);
        if (!rootTag.m_128441_(ELITE)) return null;
        return rootTag.m_128469_(ELITE);
    }

    /**
     * The flag must be both present and true; a missing flag reads as not processed.
     */
    public static boolean isEliteProcessed(Entity entity) {
        CompoundTag elite = getEliteRootIfExists(entity);
        return elite != null && elite.m_128441_(PROCESSED) && elite.m_128471_(PROCESSED);
    }

    public static void setEliteProcessed(Entity entity, boolean processed) {
        getOrCreateEliteRoot(entity).m_128379_(PROCESSED, processed);
    }

    /**
     * Prunes upward: the elite compound is dropped if it became empty, then the mod root likewise,
     * so no empty compounds are left behind.
     */
    public static void removeEliteProcessed(Entity entity) {
        CompoundTag persistent = entity.getPersistentData();
        if (!persistent.m_128441_(ROOT)) return;
        CompoundTag rootTag = persistent.m_128469_(ROOT);
        if (!rootTag.m_128441_(ELITE)) return;
        CompoundTag elite = rootTag.m_128469_(ELITE);
        elite.m_128473_(PROCESSED);
        if (elite.m_128456_()) rootTag.m_128473_(ELITE);
        if (rootTag.m_128456_()) persistent.m_128473_(ROOT);
    }

    public static void setEliteType(Entity entity, String typeId) {
        getOrCreateEliteRoot(entity).m_128359_(TYPE_ID, typeId);
    }

    public static String getEliteType(Entity entity) {
        CompoundTag elite = getEliteRootIfExists(entity);
        return elite != null ? elite.m_128461_(TYPE_ID) : "";
    }

    /**
     * A step counts as completed only if its flag in the nested steps compound is present and
     * true. Storing false and never setting the step read the same.
     */
    public static boolean isStepCompleted(Entity entity, String stepName) {
        CompoundTag elite = getEliteRootIfExists(entity);
        if (elite == null) return false;
        if (!elite.m_128425_(ELITE_STEPS, 10)) return false;
        CompoundTag steps = elite.m_128469_(ELITE_STEPS);
        return steps.m_128441_(stepName) && steps.m_128471_(stepName);
    }

    /**
     * The steps compound is attached on first use. Later calls write into that same stored
     * compound.
     */
    public static void setStepCompleted(Entity entity, String stepName, boolean completed) {
        CompoundTag elite = getOrCreateEliteRoot(entity);
        CompoundTag steps = elite.m_128469_(ELITE_STEPS);
        if (!elite.m_128441_(ELITE_STEPS)) elite.m_128365_(ELITE_STEPS, steps);
        steps.m_128379_(stepName, completed);
    }

    public static void setEliteParentKey(Entity entity, String parentTypeId) {
        getOrCreateEliteRoot(entity).m_128359_(PARENT_KEY, parentTypeId);
    }

    public static String getEliteParentKey(Entity entity) {
        CompoundTag elite = getEliteRootIfExists(entity);
        return elite != null ? elite.m_128461_(PARENT_KEY) : "";
    }

    /**
     * Returns a new mutable list in stored order when presets exist, but the immutable empty list
     * when they do not, so callers should not add to the result.
     */
    public static List<String> getPresetAffixes(Entity entity) {
        CompoundTag elite = getEliteRootIfExists(entity);
        if (elite == null || !elite.m_128425_(PRESET_AFFIXES, 9)) return Collections.emptyList();
        ListTag list = elite.m_128437_(PRESET_AFFIXES, 8);
        List<String> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) result.add(list.m_128778_(i));
        return result;
    }

    /**
     * Replaces any earlier preset list wholesale rather than merging with it.
     */
    public static void setPresetAffixes(Entity entity, List<String> affixIds) {
        CompoundTag elite = getOrCreateEliteRoot(entity);
        ListTag list = new ListTag();
        for (String id : affixIds) list.add(StringTag.m_129297_(id));
        elite.m_128365_(PRESET_AFFIXES, list);
    }

    /**
     * Stacks for which m_41619_ is true are left out, so the result can be shorter than the stored
     * list.
     */
    public static List<ItemStack> getPresetEquipment(Entity entity) {
        CompoundTag elite = getEliteRootIfExists(entity);
        if (elite == null || !elite.m_128425_(PRESET_EQUIPMENT, 9)) return Collections.emptyList();
        ListTag list = elite.m_128437_(PRESET_EQUIPMENT, 10);
        List<ItemStack> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            CompoundTag itemTag = list.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(itemTag);
            if (!stack.m_41619_()) result.add(stack);
        }
        return result;
    }

    /**
     * Each stack is saved into its own new compound, and the whole list replaces any earlier
     * equipment preset.
     */
    public static void setPresetEquipment(Entity entity, List<ItemStack> equipment) {
        CompoundTag elite = getOrCreateEliteRoot(entity);
        ListTag list = new ListTag();
        for (ItemStack stack : equipment) {
            list.add(stack.m_41739_(new CompoundTag()));
        }
        elite.m_128365_(PRESET_EQUIPMENT, list);
    }

    public static String getPresetName(Entity entity) {
        CompoundTag elite = getEliteRootIfExists(entity);
        // A missing key and a value stored under some other tag type both give "".
        if (elite == null || !elite.m_128425_(PRESET_NAME, 8)) return "";
        return elite.m_128461_(PRESET_NAME);
    }

    public static void setPresetName(Entity entity, String nameJson) {
        getOrCreateEliteRoot(entity).m_128359_(PRESET_NAME, nameJson);
    }

    /**
     * NaN means no preset: there is no elite data, no attribute map, the attribute has no registry
     * key, or no value of the expected type is stored. Callers must test with Double.isNaN,
     * because NaN compares unequal to everything, itself included.
     */
    public static double getPresetAttributeMultiplier(Entity entity, Attribute attribute) {
        CompoundTag elite = getEliteRootIfExists(entity);
        if (elite == null || !elite.m_128425_(PRESET_ATTRIBUTES, 10)) return Double.NaN;
        CompoundTag attrMap = elite.m_128469_(PRESET_ATTRIBUTES);
        ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attribute);
        if (key == null) return Double.NaN;
        // Multipliers are keyed by the attribute's full registry id in string form, the same key
        // the setter writes.
        String attrKey = key.toString();
        return attrMap.m_128425_(attrKey, 6) ? attrMap.m_128459_(attrKey) : Double.NaN;
    }

    /**
     * If the attribute has no registry key, nothing is stored, which matches the NaN the getter
     * returns for it. The map is created on first use, and a new value overwrites the earlier one
     * for the same attribute.
     */
    public static void setPresetAttributeMultiplier(Entity entity, Attribute attribute, double multiplier) {
        CompoundTag elite = getOrCreateEliteRoot(entity);
        CompoundTag attrMap = elite.m_128469_(PRESET_ATTRIBUTES);
        if (!elite.m_128441_(PRESET_ATTRIBUTES)) elite.m_128365_(PRESET_ATTRIBUTES, attrMap);
        ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attribute);
        if (key != null) attrMap.m_128347_(key.toString(), multiplier);
    }

    public static int getPresetMinionCount(Entity entity) {
        CompoundTag elite = getEliteRootIfExists(entity);
        // -1 marks an unset count, so a stored count of 0 can still be told apart from no preset.
        if (elite == null || !elite.m_128425_(PRESET_MINION_COUNT, 3)) return -1;
        return elite.m_128451_(PRESET_MINION_COUNT);
    }

    public static void setPresetMinionCount(Entity entity, int count) {
        getOrCreateEliteRoot(entity).m_128405_(PRESET_MINION_COUNT, count);
    }

    /**
     * Every setter goes through this method, which creates and attaches the root on the first
     * write.
     */
    private static CompoundTag getOrCreateRootTag(Entity entity) {
        CompoundTag persistent = entity.getPersistentData();
        if (persistent.m_128441_(ROOT)) return persistent.m_128469_(ROOT);
        CompoundTag rootTag = new CompoundTag();
        persistent.m_128365_(ROOT, rootTag);
        return rootTag;
    }

    /**
     * Step names used as keys in the steps compound by isStepCompleted and setStepCompleted.
     */
    public static final class Steps {
        public static final String FILL_AFFIXES = "fill_affixes";
        public static final String SPAWN_MINIONS = "spawn_minions";
        public static final String APPLY_ATTRIBUTES = "apply_attributes";
        public static final String APPLY_EQUIPMENT = "apply_equipment";
        public static final String RENAME = "rename";
        private Steps() {}
    }
}
