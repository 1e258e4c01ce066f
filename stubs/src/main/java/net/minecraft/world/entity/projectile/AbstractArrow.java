// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow-like projectile: falls, hurts what it hits by speed times base damage, sticks in the ground. */
public abstract class AbstractArrow extends Projectile {
    /**
     * Every arrow starts as ALLOWED here; the game starts at DISALLOWED and allows pickup only for
     * arrows a player shot.
     */
    public Pickup f_36705_ = Pickup.ALLOWED;
    private double baseDamage = 2.0;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    public void m_36781_(double damage) { this.baseDamage = damage; }

    public double m_36789_() { return baseDamage; }

    public boolean isInGround() { return inGround; }

    protected DamageSource damageSource(Entity owner) { return m_269291_().arrow(this, owner); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Stuck arrows stay forever here; the game's arrows despawn after 1200 ticks in the
        // ground.
        if (inGround || isRemoved()) return;
        moveAndHit();
        if (!isNoGravity()) m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -0.05, 0));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        int damage = Mth.m_14107_(Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0)));
        Entity owner = m_19749_();
        if (result.getEntity().m_6469_(damageSource(owner == null ? this : owner), damage)) {
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        inGround = true;
        m_20256_(Vec3.ZERO);
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
