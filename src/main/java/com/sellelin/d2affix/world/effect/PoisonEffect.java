/*
 * A harmful effect that deals 0.5 damage per level on each active tick, only when the level's
 * m_5776_ check is false, using the m_269425_ source from the entity's m_269291_ sources.
 */
package com.sellelin.d2affix.world.effect;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class PoisonEffect extends MobEffect {
    public PoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x4C9A2A);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }

        int level = amplifier + 1;
        float damage = level * 0.5F;
        DamageSource source = entity.m_269291_().m_269425_();
        entity.m_6469_(source, damage);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        int level = amplifier + 1;

        // The interval drops by one tick per 5 levels and never goes below 1: levels 1 to 4 hit
        // every 20 ticks, level 10 every 18 ticks, and level 95 or higher every tick.
        int interval = Math.max(1, 20 - (level / 5));

        return duration % interval == 0;
    }
}
