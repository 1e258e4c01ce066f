// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;

/** The game's static registries; vanilla entries are added when their holder classes load (see Bootstrap). */
public final class ForgeRegistries {
    /**
     * Declared as MappedRegistry objects built here, where Forge declares these fields as
     * IForgeRegistry handles onto its own registries.
     */
    public static final MappedRegistry<Attribute> ATTRIBUTES = new MappedRegistry<>(Registries.ATTRIBUTE, null);
    public static final MappedRegistry<MobEffect> MOB_EFFECTS = new MappedRegistry<>(Registries.MOB_EFFECT, null);
    public static final MappedRegistry<Potion> POTIONS = new MappedRegistry<>(Registries.POTION, new ResourceLocation("empty"));
    public static final MappedRegistry<Enchantment> ENCHANTMENTS = new MappedRegistry<>(Registries.ENCHANTMENT, null);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPES = new MappedRegistry<>(Registries.f_256939_, new ResourceLocation("pig"));
    public static final MappedRegistry<Item> ITEMS = new MappedRegistry<>(Registries.f_256913_, new ResourceLocation("air"));

    private ForgeRegistries() {}
}
