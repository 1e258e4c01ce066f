package com.sellelin.d2affix.world.entity.elite.process;

import com.sellelin.d2affix.world.entity.elite.EliteType;

import net.minecraft.world.entity.LivingEntity;

/**
 * A single processing step applied during elite entity initialization.
 */
public interface EliteProcessStep {

    /**
     * Unique identifier for this step (e.g. "fill_affixes").
     */
    String id();

    /**
     * Execute this step on the given entity.
     * Implementations should be idempotent — check {@link com.sellelin.d2affix.core.NbtUtil#isStepCompleted}
     * before applying to avoid double-processing.
     */
    void process(EliteType type, LivingEntity entity, int difficulty);
}
