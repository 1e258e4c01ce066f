package com.sellelin.d2affix.world.damagesource;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public final class AdditionalDamage {
    private AdditionalDamage() {}

    /**
     * Per-thread set of extra hits in progress. Being thread-local, hits on other threads never
     * block each other.
     */
    private static final ThreadLocal<Set<Key>> ACTIVE = ThreadLocal.withInitial(HashSet::new);

    /**
     * Keys compare by attacker, target and damage type. src is null when the causing entity is not
     * living, and type is null when the holder has no key.
     */
    private record Key(@Nullable LivingEntity src, LivingEntity tgt, @Nullable ResourceKey<DamageType> type) {
        static Key of(DamageSource source, LivingEntity target) {
            LivingEntity src = source.m_7639_() instanceof LivingEntity le ? le : null;
            ResourceKey<DamageType> type = source.m_269150_().m_203543_().orElse(null);
            return new Key(src, target, type);
        }

        public @Nullable LivingEntity src() {
            return src;
        }

        public @Nullable ResourceKey<DamageType> type() {
            return type;
        }
    }

    /**
     * Apply extra damage to the target while avoiding recursion.
     * @param target target to hit
     * @param source the damage source (attacker preserved)
     * @param amount amount of damage to apply
     */
    public static void apply(LivingEntity target, DamageSource source, float amount) {
        Key key = Key.of(source, target);
        Set<Key> set = ACTIVE.get();
        // A nested hit with the same attacker, target and type is dropped. A different type or
        // target still goes through.
        if (set.contains(key)) {
            return;
        }
        set.add(key);
        try {
            target.m_6469_(source, amount);
        } finally {
            set.remove(key);
        }
    }

    /**
     * Returns true if this method is currently applying the same "extra damage" to the target with the same source.
     * Use this in events to avoid scheduling cascaded extra damage.
     */
    public static boolean isApplying(LivingEntity target, DamageSource source) {
        return ACTIVE.get().contains(Key.of(source, target));
    }
}
