// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.commands;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Who runs a command: level, position, permission level, optional entity, and where feedback goes (message, is failure). */
public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final Entity entity;
    private final BiConsumer<Component, Boolean> output;

    public CommandSourceStack(ServerLevel level, Vec3 position, int permission, @Nullable Entity entity, BiConsumer<Component, Boolean> output) {
        this.level = level;
        this.position = position;
        this.permission = permission;
        this.entity = entity;
        this.output = output;
    }

    public boolean m_6761_(int level) { return permission >= level; }

    public void m_81352_(Component message) { output.accept(message, true); }

    /**
     * Ignores broadcastToOps; the real method, when it is true, may also relay the message to
     * operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { output.accept(message.get(), false); }

    public ServerLevel getLevel() { return level; }

    public Vec3 getPosition() { return position; }

    @Nullable
    public Entity getEntity() { return entity; }
}
