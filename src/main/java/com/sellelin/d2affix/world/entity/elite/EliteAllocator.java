/*
 * Decides whether a living entity becomes an elite and which elite type it gets, then hands both
 * to EliteProcessor with the current global difficulty. allocate first checks isEligible
 * (blacklist, then whitelist, then the Enemy check) and returns early for entities NbtUtil already
 * marks as processed. Otherwise it picks a type in this order: a preset id stored on the entity,
 * then a weighted roll over the registered types that apply to this entity, and finally the
 * "common" type. The roll reads each weight for the current difficulty, so the same candidates can
 * win with different odds at different difficulties.
 */
package com.sellelin.d2affix.world.entity.elite;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.config.EliteWhitelist;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;
import com.sellelin.d2affix.world.entity.elite.process.EliteProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 精英分配器 — 负责将精英词条分配给生物实体
 */
public final class EliteAllocator {

    private EliteAllocator() {}

    public static boolean allocate(LivingEntity entity) {
        if (!isEligible(entity)) return false;
        // An entity already marked as processed reports success without being rolled or processed
        // again.
        if (NbtUtil.isEliteProcessed(entity)) return true;

        // The difficulty is read once here and passed to process, while selectByWeight reads it
        // separately for the weights.
        int difficulty = GlobalDifficulty.getDifficulty();
        EliteType type;

        // 1. 预设类型 — 从 NBT 读取
        type = resolvePresetType(entity);

        // 2. 自然刷怪 — 加权随机抽取
        if (type == null) {
            type = rollNaturalType(entity);
        }

        // 3. 最多重试 3 次，失败后回落到默认类型
        if (type == null) {
            for (int i = 0; i < 3 && type == null; i++) {
                type = rollNaturalType(entity);
            }
        }

        // 4. 默认 — common 类型
        if (type == null) {
            type = EliteTypes.getById("common");
        }

        // 5. 统一处理
        return EliteProcessor.process(type, entity, difficulty);
    }

    /**
     * 判断实体是否有资格成为精英
     */
    public static boolean isEligible(LivingEntity entity) {
        // Without a registry id for the entity's type, the entity can't be matched against either
        // list and is never eligible.
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (entityId == null) return false;
        String idStr = entityId.toString();

        // The blacklist is checked first, so an id matched by both lists is rejected: with
        // "minecraft:*" blacklisted and "minecraft:zombie" whitelisted, a zombie is still
        // ineligible.
        if (matchesWildcard(idStr, EliteWhitelist.blacklist)) return false;
        if (matchesWildcard(idStr, EliteWhitelist.whitelist)) return true;

        // Ids on neither list fall back to whether the entity implements Enemy.
        return entity instanceof Enemy;
    }

    /**
     * 检查实体 ID 是否匹配白名单/黑名单
     * 支持精确匹配和通配符匹配: "minecraft:*" 匹配所有 minecraft: 前缀实体
     */
    private static boolean matchesWildcard(String entityId, Set<String> list) {
        if (list.contains(entityId)) return true;
        // A colon after position 0 means a namespace exists; an id with no colon, or one starting
        // with a colon, gets only the exact check.
        int colon = entityId.indexOf(':');
        if (colon > 0) {
            // For "minecraft:zombie" this builds "minecraft:*", the namespace wildcard.
            String wildcard = entityId.substring(0, colon + 1) + "*";
            return list.contains(wildcard);
        }
        return false;
    }

    private static EliteType resolvePresetType(LivingEntity entity) {
        String typeStr = NbtUtil.getEliteType(entity);
        // An empty preset string means no preset, so allocate falls through to the natural roll.
        if (typeStr.isEmpty()) return null;
        return EliteTypes.getById(typeStr);
    }

    private static EliteType rollNaturalType(LivingEntity entity) {
        // Null comes back only when no registered type applies or the applicable types' weights
        // add up to zero or less.
        List<EliteType> applicable = filterApplicable(entity);
        if (applicable.isEmpty()) return null;

        // 加权随机抽取
        RandomSource random = entity.m_217043_();
        if (!applicable.isEmpty()) {
            return selectByWeight(applicable, random);
        }

        return null;
    }

    /**
     * 从所有已注册的精英类型中筛选当前实体可用的类型
     */
    private static List<EliteType> filterApplicable(LivingEntity entity) {
        List<EliteType> result = new ArrayList<>();
        for (EliteType type : EliteTypes.getAll()) {
            if (isApplicable(type, entity)) result.add(type);
        }
        return result;
    }

    /**
     * 判断精英类型是否适用于当前实体
     */
    private static boolean isApplicable(EliteType type, LivingEntity livingEntity) {
        // A type naming no entities and no tags applies to every entity; once either list is set,
        // the entity must match one of them.
        if (type.applicableEntities().isEmpty() && type.applicableTags().isEmpty()) {
            return true;
        }

        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(livingEntity.m_6095_());
        if (entityId != null && type.applicableEntities().contains(entityId)) {
            return true;
        }
        for (TagKey<EntityType<?>> tag : type.applicableTags()) {
            // Tag membership is tested through the type's registry holder; when no holder is
            // found, the tag counts as not matching.
            boolean hasTag = ForgeRegistries.ENTITY_TYPES.getHolder(livingEntity.m_6095_())
                .map(holder -> holder.m_203656_(tag)).orElse(false);
            if (hasTag) {
                return true;
            }
        }

        return false;
    }

    /**
     * 加权随机选择精英类型
     */
    private static EliteType selectByWeight(List<EliteType> candidates, RandomSource random) {
        int difficulty = GlobalDifficulty.getDifficulty();
        int totalWeight = 0;
        for (EliteType type : candidates) {
            totalWeight += type.weight().get(difficulty);
        }
        if (totalWeight <= 0) return null;

        // Each candidate owns a slice as wide as its weight, in list order. With weights 5, 3 and
        // 2 (total 10) and a roll of 6, subtracting 5 leaves 1 and subtracting 3 gives -2, so the
        // second candidate wins.
        int roll = random.m_188503_(totalWeight);
        for (EliteType type : candidates) {
            roll -= type.weight().get(difficulty);
            if (roll < 0) return type;
        }

        // 兜底：返回最后一个候选（理论上不应到达这里）
        return candidates.get(candidates.size() - 1);
    }
}
