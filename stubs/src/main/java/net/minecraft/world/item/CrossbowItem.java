// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A crossbow: released after its charge time it loads one of the user's arrows; performShooting fires what is loaded where the shooter looks. */
public class CrossbowItem extends Item {
    private static final int CHARGE_DURATION = 25;

    public CrossbowItem(Properties properties) { super(properties); }

    public static boolean isCharged(ItemStack stack) {
        return stack.getTag() != null && stack.getTag().m_128471_("Charged");
    }

    public static void m_40884_(ItemStack stack, boolean charged) { stack.getOrCreateTag().m_128379_("Charged", charged); }

    /** The loaded projectiles, as the game keeps them. */
    public static ListTag getChargedProjectiles(ItemStack stack) {
        return stack.getTag() == null ? new ListTag() : stack.getTag().m_128437_("ChargedProjectiles", 10);
    }

    @Override
    public int getUseDuration(ItemStack stack) { return CHARGE_DURATION + 3; }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        if (getUseDuration(stack) - timeLeft < CHARGE_DURATION || isCharged(stack)) return;
        ItemStack ammo = user.getProjectile(stack);
        if (ammo.m_41619_()) return;
        // One projectile is loaded and always consumed here; the game loads three with Multishot
        // and consumes none in creative mode.
        ItemStack loaded = ammo.m_41777_();
        loaded.setCount(1);
        ammo.m_41774_(1);
        ListTag projectiles = getChargedProjectiles(stack);
        projectiles.add(loaded.m_41739_(new CompoundTag()));
        stack.getOrCreateTag().m_128365_("ChargedProjectiles", projectiles);
        m_40884_(stack, true);
    }

    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack stack, float velocity, float inaccuracy) {
        Vec3 eye = new Vec3(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
        Vec3 wanted = shooter instanceof Mob mob ? mob.m_21563_().getWanted() : null;
        Vec3 dir = wanted == null ? new Vec3(0, 0, 1) : wanted.m_82546_(eye);
        int loaded = getChargedProjectiles(stack).size();
        for (int i = 0; i < loaded; i++) {
            // Every loaded entry becomes a plain arrow; the game fires rockets for stored
            // fireworks.
            Arrow arrow = new Arrow(level, shooter);
            arrow.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, velocity, inaccuracy);
            level.m_7967_(arrow);
        }
        if (stack.getTag() != null) stack.getTag().m_128365_("ChargedProjectiles", new ListTag());
    }
}
