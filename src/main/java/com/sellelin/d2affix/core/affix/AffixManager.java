package com.sellelin.d2affix.core.affix;

import com.sellelin.d2affix.core.NbtUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.entity.LivingEntity;

/**
 * 词条管理器，负责将词条附加到实体上并在运行时查询。
 *
 * <p>基于 NBT 实现数据持久化：实体上只存储词条 ID，
 * 词条定义从 {@link Affixes#ALL} 注册表中按 ID 查找。</p>
 *
 * @see Affixes#ALL for the built-in affix registry
 * @see NbtUtil for NBT persistence operations
 * @see Affix for the affix data model
 */
public final class AffixManager {
    private AffixManager() {}

    /**
     * 将词条附加到实体上。
     *
     * <p>词条 ID 通过 NBT 持久化到实体上。</p>
     *
     * @param entity 目标生物实体（不可为 {@code null}）
     * @param affix  要附加的词条（不可为 {@code null}）
     * @see NbtUtil#addAffix to the actual persistence
     */
    public static void attach(LivingEntity entity, Affix affix) {
        // Only the ID is persisted. The definition is looked up in Affixes.ALL on every read.
        NbtUtil.addAffix(entity, affix.id());
    }

    /**
     * 获取实体上已附加的所有词条。
     *
     * @param entity 要查询的实体（不可为 {@code null}）
     * @return 已附加词条的有序列表，未附加任何词条时返回不可变的空列表
     */
    public static List<Affix> getEntries(LivingEntity entity) {
        List<String> ids = NbtUtil.getAffixIds(entity);
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        List<Affix> result = new ArrayList<>(ids.size());
        for (String id : ids) {
            // IDs with no match in the registry are dropped silently, so unknown stored IDs give
            // fewer entries rather than an error.
            Affix affix = findAffix(id);
            if (affix == null) {
                continue;
            }
            result.add(affix);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * 判断实体是否已附加词条。
     *
     * @param entity 要查询的实体（不可为 {@code null}）
     * @return 如果实体上存在词条列表则返回 {@code true}
     */
    public static boolean has(LivingEntity entity) {
        // This checks for the stored list, not for resolvable entries. It can return true while
        // getEntries returns an empty list when every stored ID is unknown.
        return NbtUtil.hasAffixList(entity);
    }

    /**
     * 移除实体上附加的所有词条。
     *
     * @param entity 要清除的实体（不可为 {@code null}）
     */
    public static void clear(LivingEntity entity) {
        NbtUtil.removeAffixes(entity);
    }

    /**
     * 从硬编码注册表中按 ID 查找词条定义。
     *
     * @param id 词条唯一标识符
     * @return 找到对应 ID 的词条，未找到时返回 {@code null}
     */
    private static Affix findAffix(String id) {
        // A linear scan on every call. When IDs repeat, the first match wins.
        return Stream.of(Affixes.ALL)
                .flatMap(Collection::stream)
                .filter(a -> a.id().equals(id))
                .findFirst()
                .orElse(null);
    }
}
