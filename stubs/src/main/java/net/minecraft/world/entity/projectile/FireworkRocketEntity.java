// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A rocket: flies for its flight time or until it hits something, then bursts; with explosions in its stack it hurts what is within 5 blocks. */
public class FireworkRocketEntity extends Projectile {
    private ItemStack stack = ItemStack.f_41583_;
    private int life;
    private int lifetime = 20;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) { super(type, level); }

    /**
     * shotAtAngle is ignored here; in the game it decides whether the rocket climbs and speeds up
     * by itself.
     */
    public FireworkRocketEntity(Level level, ItemStack stack, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.FIREWORK_ROCKET, level);
        this.stack = stack.m_41777_();
        m_6034_(x, y, z);
        m_5602_(shooter);
        CompoundTag fireworks = stack.getTagElement("Fireworks");
        lifetime = 10 * (1 + (fireworks == null ? 0 : fireworks.getByte("Flight"))) + random.m_188503_(6) + random.m_188503_(7);
    }

    public ItemStack getItem() { return stack; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (isRemoved()) return;
        moveAndHit();
        if (!isRemoved() && ++life > lifetime) explode();
    }

    @Override
    protected void m_5790_(net.minecraft.world.phys.EntityHitResult result) { explode(); }

    @Override
    protected void m_8060_(net.minecraft.world.phys.BlockHitResult result) { explode(); }

    private void explode() {
        CompoundTag fireworks = stack.getTagElement("Fireworks");
        int explosions = fireworks == null ? 0 : fireworks.m_128437_("Explosions", 10).size();
        if (explosions > 0) {
            float damage = 5.0F + explosions * 2;
            // There is no line-of-sight check; the game spares entities that a block stands in
            // front of.
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(5), e -> e.m_20280_(this) <= 25)) {
                e.m_6469_(m_269291_().fireworks(this, m_19749_()), damage * (float) Math.sqrt((5 - e.m_20270_(this)) / 5));
            }
        }
        m_146870_();
    }
}
