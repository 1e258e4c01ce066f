package com.sellelin.d2affix.world.entity.elite.process;

import com.mojang.logging.LogUtils;
import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.world.entity.elite.EliteType;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;

/**
 * Unified entry point for elite entity processing.
 * Each step is guarded by a step-completion marker in NBT,
 * so a repeated call does not apply the same step twice.
 */
public final class EliteProcessor {

    private static final Logger LOGGER = LogUtils.getLogger();

    private EliteProcessor() {}

    /**
     * Process the given entity through all registered steps.
     *
     * @param type          The resolved elite type
     * @param entity        The entity to process
     * @param difficulty    0-based difficulty level
     * @return false if type is null, otherwise true
     */
    public static boolean process(EliteType type, LivingEntity entity, int difficulty) {
        if (type == null) {
            return false;
        }

        // Type and processed markers are written before any step runs, so they are present even if
        // every step fails.
        NbtUtil.setEliteType(entity, type.id());
        NbtUtil.setEliteProcessed(entity, true);

        // An explicitly registered empty chain runs no steps.
        List<EliteProcessStep> steps = EliteProcessors.getSteps(type);

        for (EliteProcessStep step : steps) {
            // A failing step is logged and skipped and later steps still run. Its marker was
            // already set, so it is not retried on a later call.
            try {
                step.process(type, entity, difficulty);
            } catch (Exception e) {
                LOGGER.error("Error in elite process step '{}' for entity '{}' with type '{}'",
                        step.id(), entity.m_7755_().getString(), type.id(), e);
            }
        }

        // Reset health to new max after attribute changes
        entity.m_21153_(entity.m_21233_());

        return true;
    }
}
