package com.sellelin.d2affix.core.component;

/**
 * 按游戏难度分级的值容器，支持三档难度。
 *
 * <p>词条组件的属性通过此记录按难度索引获取对应值，
 * 超出范围的难度会被限制到 0–2。</p>
 *
 * @param <T> 值类型
 * @param d0  难度 0 对应的值
 * @param d1  难度 1 对应的值
 * @param d2  难度 2 对应的值
 * @see AffixComponent#difficulty() for the current difficulty level
 */
public record DifficultyValue<T>(T d0, T d1, T d2) {
    /** 根据难度等级获取对应值。 */
    public T get(int difficulty) {
        // The level is clamped first, so -1 gives d0 and 5 gives d2.
        return switch (Math.min(2, Math.max(0, difficulty))) {
            case 1 -> d1;
            case 2 -> d2;
            default -> d0;
        };
    }

    /** 创建自定义的多级值。 */
    public static <T> DifficultyValue<T> of(T d0, T d1, T d2) {
        return new DifficultyValue<>(d0, d1, d2);
    }

    /** 创建不随难度变化的固定值。 */
    public static <T> DifficultyValue<T> constant(T value) {
        // All three slots hold the same reference, so a mutable value is shared across
        // difficulties.
        return new DifficultyValue<>(value, value, value);
    }
}
