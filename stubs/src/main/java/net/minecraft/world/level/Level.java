// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * A flat world: solid below y = 64, air above; one biome (plains unless set); weather as set.
 * Particles and sounds are counted by name, not shown.
 */
public abstract class Level implements LevelAccessor {
    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    private final MinecraftServer server;
    private final DamageSources damageSources;
    private final GameRules gameRules = new GameRules();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Integer> particles = new TreeMap<>();
    private final Map<String, Integer> sounds = new TreeMap<>();
    private ResourceKey<Biome> biome = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));
    private boolean raining;
    private boolean thundering;
    private int droppedExperience;
    private long gameTime;

    protected Level(MinecraftServer server, boolean clientSide) {
        this.server = server;
        this.f_46443_ = clientSide;
        this.damageSources = new DamageSources(server.registryAccess());
    }

    @Nullable
    public MinecraftServer m_7654_() { return server; }

    @Override
    public RegistryAccess m_9598_() { return server.registryAccess(); }

    public DamageSources m_269111_() { return damageSources; }

    public GameRules m_46469_() { return gameRules; }

    public long m_46467_() { return gameTime; }

    public RecipeManager m_7465_() { return server.getRecipeManager(); }

    @Override
    public boolean m_5776_() { return f_46443_; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return pos.getY() < 64 ? BlockState.STONE : BlockState.AIR; }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) { return m_9598_().m_175515_(Registries.f_256952_).m_246971_(biome); }

    public void setBiome(ResourceKey<Biome> biome) { this.biome = biome; }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining || thundering;
        this.thundering = thundering;
    }

    public boolean m_46470_() { return thundering; }

    /** Open sky everywhere above the ground. */
    public boolean m_46758_(BlockPos pos) { return raining && pos.getY() >= 64; }

    @Override
    public boolean m_7967_(Entity entity) {
        // A server level also refuses an entity whose UUID is already in the world. This stub has
        // no such check, so adding the same entity twice lists it and ticks it twice. Here only a
        // cancelled join event returns false.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public List<Entity> getEntities() { return entities; }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved() && type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** One game tick: every entity ticks (new ones from the next tick on), removed ones leave. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.f_19797_++;
            e.m_8119_();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // As in the game, only a client level shows it; a server level sends particles with m_8767_.
        if (m_5776_()) countParticles(particle, 1);
    }

    protected void countParticles(ParticleOptions particle, int count) {
        particles.merge(particle.getType().toString(), count, Integer::sum);
    }

    public Map<String, Integer> getParticleCounts() { return particles; }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Every call is counted once on either side, and source, volume, pitch and the excluded
        // player are ignored. In the game a client level plays the sound only when that player is
        // the local one.
        sounds.merge(sound.name(), 1, Integer::sum);
    }

    public Map<String, Integer> getSoundCounts() { return sounds; }

    public void dropExperience(Vec3 pos, int amount) { droppedExperience += amount; }

    public int getDroppedExperience() { return droppedExperience; }
}
