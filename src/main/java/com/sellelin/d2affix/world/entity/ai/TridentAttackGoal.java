/*
 * Trident attack built on RangedWeaponGoal, following the same tick pattern as the bow goal but
 * with a 3.0 threshold, so m_20280_ must exceed 9.0 for a throw. Every weaponAttackInterval()
 * ticks it builds a ThrownTrident from the main-hand stack, aims it and adds it to the level;
 * m_8056_ and m_8041_ clear attackTimer so each run waits a full interval.
 */
package com.sellelin.d2affix.world.entity.ai;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;

public class TridentAttackGoal extends RangedWeaponGoal {

    private int attackTimer;

    public TridentAttackGoal(Mob mob) {
        super(mob);
    }

    @Override
    protected boolean isWeapon(Item item) {
        return item instanceof TridentItem;
    }

    @Override
    protected String weaponSwapTag() {
        return "d2affix:trident_was_offhand";
    }

    @Override
    protected double weaponDistanceThreshold() {
        return 3.0;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.attackTimer = 0;
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.attackTimer = 0;
    }

    @Override
    public void m_8037_() {
        if (cooldownTimer > 0) --cooldownTimer;
        LivingEntity target = mob.m_5448_();
        if (target == null) return;

        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);

        attackTimer++;
        if (attackTimer < weaponAttackInterval()) return;
        attackTimer = 0;

        double threshold = weaponDistanceThreshold();
        if (mob.m_20280_(target) <= threshold * threshold) return;

        throwTrident(target);
    }

    private void throwTrident(LivingEntity target) {
        ItemStack tridentStack = mainStack();
        // If the main hand no longer holds a trident, the interval is spent and nothing is thrown.
        if (!(tridentStack.m_41720_() instanceof TridentItem)) return;

        ThrownTrident trident = new ThrownTrident(mob.m_9236_(), mob, tridentStack);
        double dx = target.m_20185_() - mob.m_20185_();
        double dy = target.m_20227_(0.333D) - trident.m_20186_();
        double dz = target.m_20189_() - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // dy is measured from the trident's own height, and the aim is raised by a fifth of the
        // horizontal distance, as in the bow goal.
        trident.m_6686_(dx, dy + dist * 0.2D, dz, 2.5f, 1.0f);

        mob.m_5496_(SoundEvents.f_11821_, 2.0f, 1.0f);
        mob.m_9236_().m_7967_(trident);
    }
}
