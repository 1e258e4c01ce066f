/*
 * Decides whether two living entities are on the same side; the bolt projectile asks it before
 * hitting or damaging a target. One shared instance caches entity-type tags built from the IDs
 * FactionConfig enables, filled on creation and rebuilt by each reloadTags call. areAllies runs
 * four checks in a fixed order, returns true at the first match, and treats every unmatched pair
 * as enemies.
 */
package com.sellelin.d2affix.world.entity.faction;

import com.mojang.logging.LogUtils;
import com.sellelin.d2affix.core.config.FactionConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * 阵营管理器 — 单例
 *
 * 从 FactionConfig 加载生效的实体标签，以
 * TagKey 形式缓存。提供 areAllies(a, b) 用于敌我判定。
 */
public final class FactionManager {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Built when the class loads, so FactionConfig must already answer getEnabledTagIds at that
     * point.
     */
    public static final FactionManager INSTANCE = new FactionManager();

    /** 当前生效的标签集合 — 随 FactionConfig 加载更新 */
    private final Set<TagKey<EntityType<?>>> activeTags = new HashSet<>();

    private FactionManager() {
        reloadTags();
    }

    /**
     * 从 FactionConfig 启用的标签 ID 重新构建标签缓存。
     */
    public void reloadTags() {
        // Clearing first means tags dropped from the config stop counting; duplicate IDs collapse
        // into one set entry.
        activeTags.clear();
        List<String> tagIds = FactionConfig.getEnabledTagIds();
        for (String id : tagIds) {
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            // An ID that fails to parse yields null and is logged and skipped, so one bad entry
            // does not block the rest.
            if (rl != null) {
                activeTags.add(TagKey.m_203882_(
                    ForgeRegistries.ENTITY_TYPES.getRegistryKey(), rl));
            } else {
                LOGGER.warn("[D2 Affix] Invalid tag ID in config: {}", id);
            }
        }
    }

    /**
     * 判断两个实体是否为同盟。
     *
     * 判定依据（按优先级，命中任一即为同盟）：
     * 1. 宠物与玩家之间有羁绊
     * 2. 共享 Minecraft 队伍
     * 3. 共享任意启用的标签
     * 4. 同一 Mod 命名空间且双方都是 Enemy
     *
     * 不同 Mod 但共享同一标签 → 同盟。
     * 不同 Mod 且标签不交叉 → 非同盟（允许互殴）。
     * 同一 Mod 的实体 → 仅当双方都是 Enemy 时为同盟。
     */
    public boolean areAllies(LivingEntity a, LivingEntity b) {
        // A null on either side is never an ally, and an entity is always its own ally.
        if (a == null || b == null) return false;
        if (a == b) return true;

        // 1. 羁绊检测
        if (hasPlayerPetBond(a, b) || hasPlayerPetBond(b, a)) return true;

        // 2. 队伍检测
        if (areSameTeam(a, b)) return true;

        // 3. 标签交集检测（只看启用的标签）
        if (shareAnyTag(a, b)) return true;

        // 4. 同命名空间检测（同 Mod 默认阵营）
        return areSameNamespaceAndEnemy(a, b);
    }

    // ── 判定子函数 ─────────────────────────────────────────────

    private boolean areSameTeam(LivingEntity a, LivingEntity b) {
        Team tA = a.m_5647_();
        Team tB = b.m_5647_();
        // Two entities with no team are not allies by this check, since a null team fails it.
        return tA != null && tA == tB;
    }

    private boolean shareAnyTag(LivingEntity a, LivingEntity b) {
        EntityType<?> typeA = a.m_6095_();
        EntityType<?> typeB = b.m_6095_();

        // With no enabled tags the loop never runs and this check is false.
        for (var tag : activeTags) {
            if (typeA.m_204039_(tag) && typeB.m_204039_(tag)) return true;
        }
        return false;
    }

    private boolean hasPlayerPetBond(LivingEntity a, LivingEntity b) {
        // Only tests player a against pet b, which is why areAllies calls it both ways; a pet with
        // no owner UUID matches no player.
        if (a instanceof Player player
            && b instanceof TamableAnimal tamable) {
            UUID owner = tamable.m_21805_();
            return owner != null && owner.equals(player.m_20148_());
        }
        return false;
    }

    /**
     * 同一 Mod 命名空间的 Enemy 视为同盟。
     * 非 Enemy 的同命名空间实体不自动结盟。
     */
    private boolean areSameNamespaceAndEnemy(LivingEntity a, LivingEntity b) {
        EntityType<?> typeA = a.m_6095_();
        EntityType<?> typeB = b.m_6095_();
        ResourceLocation idA = ForgeRegistries.ENTITY_TYPES.getKey(typeA);
        ResourceLocation idB = ForgeRegistries.ENTITY_TYPES.getKey(typeB);
        if (idA == null || idB == null) return false;
        // Only namespaces are compared: two Enemy types both under "minecraft" are allies, while
        // an Enemy type and a non-Enemy type from that namespace are not.
        if (!idA.m_135827_().equals(idB.m_135827_())) return false;

        // 双方都是 Enemy → 同盟
        return a instanceof Enemy && b instanceof Enemy;
    }
}
