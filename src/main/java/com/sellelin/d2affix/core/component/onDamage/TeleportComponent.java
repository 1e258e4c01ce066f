/*
 * Moves a damaged entity to a random nearby spot once the damage it has taken since its last move
 * reaches a fraction of its max health. A running total is kept under the key teleport_damage in
 * the per-entity tag from componentData. That total is reset to zero after a move and after a
 * failed search alike. Hits whose amount is at least target.m_21223_() are ignored and not
 * counted.
 */
package com.sellelin.d2affix.core.component.onDamage;

import com.sellelin.d2affix.core.component.AffixComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class TeleportComponent extends AffixComponent {
    /**
     * Fraction of max health that the accumulated damage must reach; with max health 40 and a
     * value of 0.25, a move triggers once 10 has been taken.
     */
    private final double healthThreshold;
    private final double rangeMinimum;
    private final double rangeMaximum;

    public TeleportComponent(
            double healthThreshold,
            double rangeMinimum,
            double rangeMaximum
    ) {
        this.healthThreshold = healthThreshold;
        this.rangeMinimum = rangeMinimum;
        this.rangeMaximum = rangeMaximum;
    }

    @Override
    public void onDamage(LivingEntity attacker, LivingEntity target, DamageSource source, float amount) {
        if (amount >= target.m_21223_()) return;

        // Damage taken is accumulated until it reaches a fraction of max health
        CompoundTag data = componentData(target);
        double pool = data.m_128459_("teleport_damage") + amount;
        data.m_128347_("teleport_damage", pool);

        double threshold = target.m_21233_() * healthThreshold;
        if (pool < threshold) return;

        Level level = target.m_9236_();
        boolean teleported = false;

        // Up to 16 random directions are tried, each with its own distance, and the first spot
        // that fits ends both loops.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = target.m_217043_().m_188500_() * 2.0 * Math.PI;
            // Example: a minimum of 4 and a maximum of 10 with a draw of 0.5 give a distance of 4
            // + 0.5 * 6 = 7.
            double distance = rangeMinimum + target.m_217043_().m_188500_() * (rangeMaximum - rangeMinimum);

            double newX = target.m_20185_() + Math.cos(angle) * distance;
            double newZ = target.m_20189_() + Math.sin(angle) * distance;

            // Scans top-down, so the highest fitting spot from 5 blocks above to 5 blocks below
            // the current height wins.
            for (int dy = 5; dy >= -5; dy--) {
                BlockPos pos = new BlockPos(Mth.m_14107_(newX), Mth.m_14107_(target.m_20186_() + dy), Mth.m_14107_(newZ));

                // Needs solid ground below and two blocks of air to stand in
                if (level.m_8055_(pos.m_7495_()).m_280555_()
                        && level.m_8055_(pos).m_60795_()
                        && level.m_8055_(pos.m_7494_()).m_60795_()) {

                    // Keeps the entity's fractional height plus dy, while the block checks above
                    // used the floored position.
                    double finalY = target.m_20186_() + dy;
                    target.m_6021_(newX, finalY, newZ);
                    data.m_128347_("teleport_damage", 0.0);

                    level.m_6263_(null, newX, finalY, newZ,
                            SoundEvents.f_11852_, target.m_5720_(), 1.0F, 1.0F);

                    // Damage events run on the server, which sends particles; count 0 makes each
                    // offset the particle's motion.
                    for (int i = 0; i < 20; i++) {
                        ((ServerLevel) level).m_8767_(ParticleTypes.f_123760_,
                                newX, finalY + 0.5, newZ, 0,
                                level.f_46441_.m_188583_() * 0.2,
                                level.f_46441_.m_188583_() * 0.2,
                                level.f_46441_.m_188583_() * 0.2, 1.0);
                    }

                    teleported = true;
                    break;
                }
            }

            if (teleported) break;
        }

        // A failed search also clears the total, so the next try needs a full threshold of new
        // damage.
        if (!teleported) {
            data.m_128347_("teleport_damage", 0.0);
        }
    }

    public double healthThreshold() {
        return healthThreshold;
    }

    public double rangeMinimum() {
        return rangeMinimum;
    }

    public double rangeMaximum() {
        return rangeMaximum;
    }
}
