// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.commands.arguments.selector;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

/** @s, or @e with an optional type filter. */
public record EntitySelector(boolean self, @Nullable EntityType<?> type) {
    public List<? extends Entity> findEntities(CommandSourceStack source) {
        if (self) return source.getEntity() == null ? List.of() : List.of(source.getEntity());
        return source.getLevel().getEntities().stream().filter(e -> e.m_6084_() && (type == null || e.m_6095_() == type)).toList();
    }
}
