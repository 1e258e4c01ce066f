// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** An arrow as a mob shoots it from the given weapon; the power scales its base damage. */
    public static AbstractArrow m_37300_(LivingEntity shooter, ItemStack weapon, float power) {
        Arrow arrow = new Arrow(shooter.m_9236_(), shooter);
        arrow.m_36781_(power * 2.0 + shooter.m_217043_().m_188583_() * 0.25);
        return arrow;
    }
}
