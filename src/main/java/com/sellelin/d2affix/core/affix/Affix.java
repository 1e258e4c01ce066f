package com.sellelin.d2affix.core.affix;

import com.sellelin.d2affix.core.component.AffixComponent;

import java.util.Collections;
import java.util.List;

/**
 * 词条（Affix）数据类，表示怪物可拥有的一个词条。
 *
 * <p>包含词条的唯一标识符、类型和组成该词条的组件列表。
 * 词条类型分为前缀（Prefix）、冠军（Champion）和光环（Aura）三类。</p>
 *
 * <p>与 {@link AffixManager} 配合使用可将词条应用到怪物实体上。</p>
 *
 * @param id 词条唯一标识符
 * @param type 词条类型
 * @param components 组成该词条的组件列表（不可变）
 * @see AffixManager for attaching/detaching to entities
 * @see Affixes#ALL for the built-in affix registry
 */
public record Affix(String id, Type type, List<AffixComponent> components) {
    /**
     * 词条紧凑构造器。
     *
     * <p>将传入的 components 列表包装为不可变视图。</p>
     */
    public Affix {
        // The list is wrapped as a read-only view rather than copied, so later changes made
        // through the caller's original list still show through, and a null list fails here.
        components = Collections.unmodifiableList(components);
    }

    /**
     * 词条类型枚举。
     *
     * <ul>
     *   <li>{@link #PREFIX} — 前缀词条</li>
     *   <li>{@link #CHAMPION} — 冠军词条</li>
     *   <li>{@link #AURA} — 光环词条，对周围生物产生影响</li>
     * </ul>
     */
    public enum Type {
        /** 前缀词条。 */
        PREFIX,
        /** 冠军词条。 */
        CHAMPION,
        /** 光环词条。 */
        AURA,
    }
}
