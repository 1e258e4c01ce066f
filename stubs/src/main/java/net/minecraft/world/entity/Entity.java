// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.Nullable;

/** Position, motion, fire and freeze ticks, names, team and Forge's persistent data; no real physics. */
public abstract class Entity {
    public boolean f_19794_;
    public int f_19797_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource random = RandomSource.create();
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = new UUID(random.m_188505_(), random.m_188505_());
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Component customName;
    private boolean customNameVisible;
    private boolean removed;
    private boolean noGravity;
    private int remainingFireTicks;
    private int ticksFrozen;
    private Team team;
    protected boolean onGround;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public Level m_20193_() { return level; }

    public RandomSource m_217043_() { return random; }

    public UUID m_20148_() { return uuid; }

    public String m_20149_() { return uuid.toString(); }

    public CompoundTag getPersistentData() { return persistentData; }

    /** Forge: called once the level has added the entity. */
    public void onAddedToWorld() {}

    public DamageSources m_269291_() { return level.m_269111_(); }

    public void m_8119_() {
        if (remainingFireTicks > 0) {
            if (type.fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        if (ticksFrozen > 0) ticksFrozen = Math.max(0, ticksFrozen - 2);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_6478_(MoverType mover, Vec3 delta) {
        double ny = y + delta.f_82480_;
        onGround = !f_19794_ && ny <= 64;
        // There is no block collision: unless f_19794_ is set, the entity stops on a flat floor at
        // y 64, unlike Minecraft, which collides with the level's blocks.
        m_6034_(x + delta.f_82479_, onGround ? Math.max(64, ny) : ny, z + delta.f_82481_);
    }

    public boolean m_6084_() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void m_146870_() { removed = true; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20227_(double scale) { return y + type.getHeight() * scale; }

    /**
     * The eye height is fixed here at 0.85 of the type's height for every entity, while Minecraft
     * lets types override it, for example players at 1.62.
     */
    public double m_20188_() { return y + type.getHeight() * 0.85; }

    public float m_20205_() { return type.getWidth(); }

    public float m_20206_() { return type.getHeight(); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public AABB m_20191_() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public boolean isNoGravity() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    public int m_20094_() { return remainingFireTicks; }

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }

    /**
     * Fire protection is not applied here; Minecraft shortens a living entity's burn time by its
     * fire protection before comparing.
     */
    public void m_20254_(int seconds) {
        if (remainingFireTicks < seconds * 20) remainingFireTicks = seconds * 20;
    }

    public boolean m_6060_() { return !type.fireImmune() && remainingFireTicks > 0; }

    public int m_146888_() { return ticksFrozen; }

    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }

    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }

    /**
     * Returns just the name here; Minecraft also applies team formatting, a hover event and the
     * UUID as insertion.
     */
    public Component m_5446_() { return m_7755_(); }

    @Nullable
    public Component getCustomName() { return customName; }

    public void m_6593_(@Nullable Component name) { this.customName = name; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    @Nullable
    public Team m_5647_() { return team; }

    public void setTeam(@Nullable Team team) { this.team = team; }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // There is no silent check here; Minecraft plays nothing when the entity is silent.
        level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {}

    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    public boolean m_6000_(double x, double y, double z) { return true; }

    public boolean m_6051_() { return m_6060_(); }

    public boolean m_6063_() { return true; }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_5829_() { return false; }

    @Override
    public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "' at " + m_20182_() + "]"; }
}
