// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A crossbow; a charged one holds one arrow, which performShooting fires where the shooter looks. */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }

    public static boolean isCharged(ItemStack stack) {
        return stack.getTag() != null && stack.getTag().m_128471_("Charged");
    }

    public static void m_40884_(ItemStack stack, boolean charged) { stack.getOrCreateTag().m_128379_("Charged", charged); }

    public static void m_40887_(Level level, LivingEntity shooter, InteractionHand hand, ItemStack stack, float velocity, float inaccuracy) {
        if (!isCharged(stack)) return;
        Arrow arrow = new Arrow(level, shooter);
        Vec3 eye = new Vec3(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
        Vec3 wanted = shooter instanceof Mob mob ? mob.m_21563_().getWanted() : null;
        Vec3 dir = wanted == null ? new Vec3(0, 0, 1) : wanted.m_82546_(eye);
        arrow.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, velocity, inaccuracy);
        level.m_7967_(arrow);
    }
}
