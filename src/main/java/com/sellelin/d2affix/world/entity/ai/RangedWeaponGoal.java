/*
 * Shared base for mob ranged-weapon goals; subclasses supply the weapon test, the tag for the swap
 * flag and the distance threshold, and may override the cooldown (60) and the attack interval
 * (20). Starting needs no cooldown, the weapon in either hand and a live target beyond the
 * threshold, while continuing needs only the weapon and a live target. m_8056_ moves an offhand
 * weapon into the main hand and records that in the mob's persistent data, and m_8041_ sets the
 * cooldown and undoes the swap.
 */
package com.sellelin.d2affix.world.entity.ai;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class RangedWeaponGoal extends Goal {

    protected final Mob mob;
    protected int cooldownTimer;

    public RangedWeaponGoal(Mob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    protected abstract boolean isWeapon(Item item);

    protected abstract String weaponSwapTag();

    protected abstract double weaponDistanceThreshold();

    protected int weaponCooldown() {
        return 60;
    }

    protected int weaponAttackInterval() {
        return 20;
    }

    protected final ItemStack mainStack() {
        return mob.m_21205_();
    }

    protected final ItemStack offStack() {
        return mob.m_21206_();
    }

    protected final Item mainItem() {
        return mainStack().m_41720_();
    }

    protected final Item offItem() {
        return offStack().m_41720_();
    }

    protected final boolean holdingWeapon() {
        return isWeapon(mainItem()) || isWeapon(offItem());
    }

    @Override
    public boolean m_8036_() {
        // The cooldown of 60 set on stopping gives 60 refusals here: the call that finds 1
        // decrements it to 0 and still returns false.
        if (cooldownTimer > 0) {
            --cooldownTimer;
            return false;
        }
        if (!holdingWeapon()) return false;
        LivingEntity target = mob.m_5448_();
        double threshold = weaponDistanceThreshold();
        return target != null && target.m_6084_() && mob.m_20280_(target) > threshold * threshold;
    }

    @Override
    public boolean m_8045_() {
        if (cooldownTimer > 0) return false;
        if (!holdingWeapon()) return false;
        LivingEntity target = mob.m_5448_();
        // There is no distance check here, so a running goal keeps going when the target closes
        // in; subclasses then just skip their shots.
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        cooldownTimer = 0;
        swapToMainhand();
    }

    @Override
    public void m_8041_() {
        // Stopping sets the cooldown; m_8036_ counts it down and, like m_8045_, refuses to run
        // while it is positive.
        cooldownTimer = weaponCooldown();
        restoreSlot();
    }

    protected final void swapToMainhand() {
        if (isWeapon(mainItem())) return;
        if (isWeapon(offItem())) {
            ItemStack main = mainStack();
            ItemStack off = offStack();
            // Both stacks are read before either slot is set, so the two hands exchange items
            // instead of one overwriting the other.
            mob.m_8061_(EquipmentSlot.MAINHAND, off);
            mob.m_8061_(EquipmentSlot.OFFHAND, main);
            setSwapFlag(true);
        }
    }

    protected final void restoreSlot() {
        if (!getSwapFlag()) return;
        // If the main hand no longer holds the weapon, nothing is swapped back, but the flag is
        // still cleared.
        if (isWeapon(mainItem())) {
            ItemStack main = mainStack();
            ItemStack off = offStack();
            mob.m_8061_(EquipmentSlot.OFFHAND, main);
            mob.m_8061_(EquipmentSlot.MAINHAND, off);
        }
        setSwapFlag(false);
    }

    private void setSwapFlag(boolean flag) {
        mob.getPersistentData().m_128379_(weaponSwapTag(), flag);
    }

    private boolean getSwapFlag() {
        CompoundTag persistent = mob.getPersistentData();
        return persistent.m_128441_(weaponSwapTag()) && persistent.m_128471_(weaponSwapTag());
    }
}
