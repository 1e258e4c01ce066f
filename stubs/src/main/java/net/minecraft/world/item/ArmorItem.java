// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Armour for one slot, giving armor and toughness while worn there. */
public class ArmorItem extends Item implements Equipable {
    private final EquipmentSlot slot;
    private final int defense;
    private final float toughness;

    public ArmorItem(EquipmentSlot slot, int defense, float toughness, Properties properties) {
        super(properties);
        this.slot = slot;
        this.defense = defense;
        this.toughness = toughness;
    }

    @Override
    public EquipmentSlot m_40402_() { return slot; }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        if (slot != this.slot) return ImmutableMultimap.of();
        // The game takes the UUID from a fixed per-slot table and adds knockback resistance for
        // some materials; this hashes the slot name.
        UUID id = UUID.nameUUIDFromBytes(("armor " + slot.getName()).getBytes());
        return ImmutableMultimap.of(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION),
                Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
    }
}
