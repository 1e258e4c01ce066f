// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** Ready-made damage sources over the level's damage type registry. */
public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) { this.types = access.m_175515_(Registries.f_268580_); }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource m_269374_(Entity entity) { return source(DamageTypes.THORNS, entity, entity); }

    /**
     * Each call builds a new DamageSource, while Minecraft returns one prebuilt instance for each
     * source without an entity, so identity comparisons behave differently.
     */
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC, null, null); }

    public DamageSource onFire() { return source(DamageTypes.f_268468_, null, null); }

    public DamageSource inFire() { return source(DamageTypes.IN_FIRE, null, null); }

    public DamageSource freeze() { return source(DamageTypes.FREEZE, null, null); }

    public DamageSource generic() { return source(DamageTypes.GENERIC, null, null); }

    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT, null, null); }

    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }

    public DamageSource trident(Entity trident, @Nullable Entity owner) { return source(DamageTypes.TRIDENT, trident, owner); }

    public DamageSource fireworks(Entity rocket, @Nullable Entity owner) { return source(DamageTypes.FIREWORKS, rocket, owner); }
}
