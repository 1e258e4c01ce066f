// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** A thrown or shot entity with an owner; moves in a straight line and hits entities or the ground. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }

    @Nullable
    public Entity m_19749_() { return owner; }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(random.m_188583_() * 0.0075 * inaccuracy,
                random.m_188583_() * 0.0075 * inaccuracy, random.m_188583_() * 0.0075 * inaccuracy);
        m_20256_(dir.m_82490_(velocity));
    }

    /**
     * The owner is never hit here; the game lets a projectile hit its owner once it has left the
     * owner's box.
     */
    protected boolean m_5603_(Entity target) { return target.m_6084_() && target != owner && !(target instanceof Projectile); }

    protected void m_5790_(EntityHitResult result) {}

    protected void m_8060_(BlockHitResult result) {}

    /** Moves one step by the velocity, hitting the nearest entity it may hit on the way, or the ground (y = 64). */
    protected void moveAndHit() {
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        AABB swept = m_20191_().expandTowards(motion).m_82400_(0.3);
        Optional<Entity> hit = m_9236_().m_6443_(Entity.class, swept, e -> e != this && m_5603_(e)).stream()
                .min(Comparator.comparingDouble(e -> e.m_20182_().m_82557_(from)));
        if (hit.isPresent()) {
            m_5790_(new EntityHitResult(hit.get()));
            return;
        }
        Vec3 to = from.m_82549_(motion);
        // The ground here is a flat plane at y 64; the game ray-traces the real blocks along the
        // path.
        if (to.f_82480_ < 64 && from.f_82480_ >= 64) {
            double t = (from.f_82480_ - 64) / (from.f_82480_ - to.f_82480_);
            Vec3 at = from.m_82549_(motion.m_82490_(t));
            m_146884_(at);
            m_8060_(new BlockHitResult(at, Direction.UP, BlockPos.containing(at.f_82479_, 63, at.f_82481_)));
            return;
        }
        m_146884_(to);
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
