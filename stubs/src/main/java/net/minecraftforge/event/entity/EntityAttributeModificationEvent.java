// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.event.entity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus so mods can give existing living entity types more attributes. */
public class EntityAttributeModificationEvent extends Event {
    private final List<EntityType<? extends LivingEntity>> types;

    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> types) { this.types = types; }

    public List<EntityType<? extends LivingEntity>> getTypes() { return types; }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) { add(type, attribute, attribute.getDefaultValue()); }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) { type.getDefaultAttributes().put(attribute, value); }
}
