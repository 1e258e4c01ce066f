/*
 * Spawns a batch of minions around an elite once per entity, and only when the entity's level is a
 * ServerLevel. The count comes from a preset on the entity or from the type's per-difficulty
 * table. Each minion is created from the type's minionType, or from the elite's own m_6095_ value
 * when that is null. Before it is added to the level, each minion is tagged in NBT with its elite
 * type, its parent key and a completed minion step.
 */
package com.sellelin.d2affix.world.entity.elite.process;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.world.entity.elite.EliteType;
import com.sellelin.d2affix.world.entity.elite.EliteTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Spawns minions at the elite entity's location.
 * Minions use the type's minion entity type (or the elite's own type) and the type's
 * minion elite type, falling back to 'common' if that type is unknown.
 */
public final class MinionStep implements EliteProcessStep {

    public static final String ID = "spawn_minions";
    public static final MinionStep INSTANCE = new MinionStep();

    private MinionStep() {}

    @Override
    public String id() {
        return ID;
    }

    @Override
    public void process(EliteType type, LivingEntity entity, int difficulty) {
        if (NbtUtil.isStepCompleted(entity, ID)) {
            return;
        }
        NbtUtil.setStepCompleted(entity, ID, true);

        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // A negative preset count means none was set. A preset of 0 suppresses minions even when
        // the difficulty table asks for some.
        int count = NbtUtil.getPresetMinionCount(entity);
        if (count < 0) {
            count = type.minionCountByDifficulty().get(difficulty);
        }
        if (count <= 0) {
            return;
        }

        EntityType<?> minionEntityType = type.minionType() != null ? type.minionType() : entity.m_6095_();
        // The configured minion elite type ID is kept only if EliteTypes knows it; otherwise
        // minions are tagged common.
        String minionEliteTypeId = EliteTypes.getById(type.minionEliteTypeId()) == null
                ? "common"
                : type.minionEliteTypeId();

        RandomSource random = entity.m_217043_();
        for (int i = 0; i < count; i++) {
            LivingEntity minion = (LivingEntity) minionEntityType.m_20615_(serverLevel);
            // A null result skips that iteration, so fewer minions than count may appear.
            if (minion == null) {
                continue;
            }

            NbtUtil.setEliteType(minion, minionEliteTypeId);
            NbtUtil.setEliteParentKey(minion, type.id());
            // Keep minions from spawning minions of their own.
            NbtUtil.setStepCompleted(minion, MinionStep.ID, true);

            // Each offset is (r − 0.5) × 4, so for r between 0 and 1 minions land within 2 blocks
            // of the elite on x and z, at the elite's own y.
            double x = entity.m_20185_() + (random.m_188500_() - 0.5) * 4;
            double z = entity.m_20189_() + (random.m_188500_() - 0.5) * 4;
            double y = entity.m_20186_();
            minion.m_6034_(x, y, z);

            serverLevel.m_47205_(minion);
        }
    }
}
