/*
 * Bow attack built on RangedWeaponGoal: bows count as the weapon, its hand swap is recorded under
 * its own tag, and 6.0 is the distance inside which no shot is made. Each m_8037_ tick turns
 * toward the target and, every weaponAttackInterval() ticks, fires one arrow from the main-hand
 * bow; m_8056_ and m_8041_ clear attackTimer so each run waits a full interval.
 */
package com.sellelin.d2affix.world.entity.ai;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BowAttackGoal extends RangedWeaponGoal {

    private int attackTimer;

    public BowAttackGoal(Mob mob) {
        super(mob);
    }

    @Override
    protected boolean isWeapon(Item item) {
        return item instanceof BowItem;
    }

    @Override
    protected String weaponSwapTag() {
        return "d2affix:bow_was_offhand";
    }

    @Override
    protected double weaponDistanceThreshold() {
        return 6.0;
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
        // With the default interval of 20, ticks 1 to 19 return here and tick 20 resets the count,
        // so a target that is too close still spends the interval without a shot.
        if (attackTimer < weaponAttackInterval()) return;
        attackTimer = 0;

        // The threshold is squared at the comparison: 6 blocks gives 36.
        double threshold = weaponDistanceThreshold();
        if (mob.m_20280_(target) <= threshold * threshold) return;

        shootArrow(target);
    }

    private void shootArrow(LivingEntity target) {
        ItemStack bowStack = mainStack();
        if (!(bowStack.m_41720_() instanceof BowItem)) return;

        AbstractArrow arrow = ProjectileUtil.m_37300_(mob, bowStack, 1.0f);
        if (arrow == null) return;

        double dx = target.m_20185_() - mob.m_20185_();
        double dy = target.m_20227_(0.333D) - arrow.m_20186_();
        double dz = target.m_20189_() - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // The vertical aim is raised by a fifth of the horizontal distance: a target 10 blocks
        // away horizontally gets 2 added to dy.
        arrow.m_6686_(dx, dy + dist * 0.2D, dz, 2.0f, 1.0f);

        mob.m_5496_(SoundEvents.f_12382_, 1.0f, 1.0f);
        mob.m_9236_().m_7967_(arrow);
    }
}
