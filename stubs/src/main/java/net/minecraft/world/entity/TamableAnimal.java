// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The game's class extends Animal, not PathfinderMob.
 */
public class TamableAnimal extends PathfinderMob implements OwnableEntity {
    private UUID owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    @Nullable
    @Override
    public UUID m_21805_() { return owner; }

    public void setOwnerUUID(@Nullable UUID owner) { this.owner = owner; }
}
