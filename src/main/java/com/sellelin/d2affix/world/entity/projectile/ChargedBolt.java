/*
 * A lightning projectile that bursts into an area attack. It flies as a hurting projectile and
 * bounces off blocks. Touching an entity, passing its optional range or running out of life makes
 * it damage nearby living entities that are not its owner's allies, then remove itself. Damage
 * lives in synced entity data and is saved with the entity; the range is measured from where the
 * bolt joins the world. The shoot factories only configure the bolt, so the caller must still add
 * it to the level.
 */
package com.sellelin.d2affix.world.entity.projectile;

import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2Entity;
import com.sellelin.d2affix.world.entity.faction.FactionManager;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ChargedBolt extends AbstractHurtingProjectile {
    /**
     * Reads 1.0 until shoot or setDamage writes it.
     */
    private static final EntityDataAccessor<Float> DATA_DAMAGE =
    SynchedEntityData.m_135353_(ChargedBolt.class, EntityDataSerializers.f_135029_);

    /**
     * Zero or less turns the range check off.
     */
    private float maxDistance = 0;
    /**
     * Null until the bolt is added to a world; the range check is skipped while it is null.
     */
    private Vec3 spawnPos;
    private int life = 200;

    public ChargedBolt(EntityType<? extends ChargedBolt> type, Level level) {
        super(type, level);
    }

    public static ChargedBolt shoot(Level level, Vec3 position,
    Vec3 velocity, float damage) {
        ChargedBolt bolt = new ChargedBolt(D2Entity.CHARGED_BOLT.get(), level);
        bolt.m_146884_(position);
        bolt.m_20256_(velocity);
        bolt.f_19804_.m_135381_(DATA_DAMAGE, damage);
        return bolt;
    }

    public static ChargedBolt shoot(Level level, Vec3 position,
    Vec3 velocity, float damage, float maxDistance) {
        ChargedBolt bolt = shoot(level, position, velocity, damage);
        bolt.maxDistance = maxDistance;
        return bolt;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Captured here rather than in shoot, so it is the position the bolt actually enters the
        // world at.
        spawnPos = m_20182_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Range, life and bursting run only on the server; clients just get the base movement.
        if (m_9236_().m_5776_()) return;
        
        // Squared distances avoid a square root: with maxDistance 8 the bolt bursts once its
        // squared distance from spawnPos reaches 64, i.e. 8 blocks.
        if (maxDistance > 0 && spawnPos != null && m_20182_().m_82557_(spawnPos) >= maxDistance * maxDistance) {
            explosion();
            return;
        }

        // With no range set, a bolt that hits nothing bursts on its 200th server tick, when life
        // reaches 0.
        life--;
        if (life <= 0) {
            explosion();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        // A direct hit does no separate damage; the struck entity is hurt only if it lies inside
        // the burst box.
        explosion();
    }

    @Override
    protected void m_8060_(BlockHitResult blockHitResult) {
        // 以命中面的方向作为法向量
        Direction direction = blockHitResult.m_82434_();
        Vec3 normal = new Vec3(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
        Vec3 velocity = this.m_20184_();
        
        // 简单反射：v - 2(v•n)n
        double dot = velocity.m_82526_(normal);
        // Each bounce keeps 90% of the speed: velocity (0.5, -1, 0) on a top face with normal (0,
        // 1, 0) gives dot -1, reflects to (0.5, 1, 0) and scales to (0.45, 0.9, 0).
        Vec3 reflected = velocity.m_82546_(normal.m_82490_(2.0f * dot)).m_82490_(0.9);
        this.m_20256_(reflected);
        
        double offset = 0.05;
        // 将坐标稍微偏移到表面外
        this.m_146884_(this.m_20182_().m_82549_(normal.m_82490_(offset)));
    }

    @Override
    protected boolean m_5603_(Entity target) {
        if (!super.m_5603_(target)) return false;
        
        // Without a living owner only the base rule applies, so faction never blocks the hit.
        if (this.m_19749_() instanceof LivingEntity attacker && 
            target instanceof LivingEntity targetLiving) {
            // 使用阵营管理器判定是否为同盟，防止伤害同阵营实体
            return !FactionManager.INSTANCE.areAllies(attacker, targetLiving);
        }
        return true;
    }

    private void explosion() {
        // A bolt bursts once, even when a hit and its range end fall on the same tick.
        if (!(m_9236_() instanceof ServerLevel level) || !m_6084_()) return;

        DamageSource source = D2DamageTypes.source(
                m_9236_(), D2DamageTypes.LIGHTNING, m_19749_());

        // 简单的 AOE 逻辑
        int radius = 1;
        // With radius 1 the box is a 2-block cube centred on the bolt; the filter leaves out the
        // owner and dead entities.
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        AABB box = new AABB(x - radius, y - radius, z - radius,
                x + radius, y + radius, z + radius);
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class, box, e -> e != m_19749_() && e.m_6084_());
        
        for (LivingEntity target : targets) {
            // Allies are checked again because the burst reaches entities the bolt never collided
            // with.
            if (m_19749_() instanceof LivingEntity attacker && 
                FactionManager.INSTANCE.areAllies(attacker, target)) {
                continue;
            }
            target.m_6469_(source, getDamage());
        }

        m_5496_(SoundEvents.f_12089_, 0.5F, 1.0F);
        level.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_(), m_20189_(),
                1, 0.0, 0.0, 0.0, 0.1);
        // Once discarded the bolt is no longer alive, which makes the guard at the top reject any
        // second burst.
        m_146870_();
    }

    @Override
    protected boolean m_5931_() { return false; }

    @Override
    protected void m_8097_() {
        // Registers the damage slot with its default; it must exist before shoot or setDamage
        // writes to it.
        f_19804_.m_135372_(DATA_DAMAGE, 1.0f);
    }

    /**
     * The owner and damage are restored. maxDistance loads as 0, so a reloaded bolt has no range
     * limit, and its life starts again at 200.
     */
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setDamage(tag.m_128457_("Damage"));
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stored under the same key the load method reads.
        tag.m_128350_("Damage", getDamage());
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_175830_;
    }

    @Override
    protected float m_6884_() { return 1.0f; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6087_() { return false; }

    public void setDamage(float damage) {
        f_19804_.m_135381_(DATA_DAMAGE, damage);
    }

    public float getDamage() {
        return f_19804_.m_135370_(DATA_DAMAGE);
    }
}
