// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/** Target selectors: @s, @e and @e[type=<id>]. */
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static EntityArgument m_91460_() { return new EntityArgument(); }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<? extends Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Parses only @s, @e and @e[type=id]; the game's parser also takes player names, UUIDs,
        // other selector kinds and options, and type tags or negation.
        reader.expect('@');
        if (!reader.canRead()) throw new CommandSyntaxException("Missing selector type");
        char kind = reader.read();
        if (kind == 's') return new EntitySelector(true, null);
        if (kind != 'e') throw new CommandSyntaxException("Unknown selector type '@" + kind + "'");
        EntityType<?> type = null;
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            int start = reader.getCursor();
            while (reader.canRead() && reader.peek() != ']') reader.skip();
            String option = reader.getString().substring(start, reader.getCursor());
            reader.expect(']');
            if (!option.startsWith("type=")) throw new CommandSyntaxException("Unknown option '" + option + "'");
            ResourceLocation id = ResourceLocation.m_135820_(option.substring(5));
            if (id == null || !ForgeRegistries.ENTITY_TYPES.containsKey(id)) throw new CommandSyntaxException("Unknown entity type '" + option.substring(5) + "'");
            type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        }
        return new EntitySelector(false, type);
    }
}
