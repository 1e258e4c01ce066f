// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The game's Recipe also requires matches and assemble.
 */
public interface Recipe<C> {
    ItemStack m_8043_(RegistryAccess registries);

    default NonNullList<Ingredient> m_7527_() { return NonNullList.create(); }

    default boolean m_5598_() { return false; }

    ResourceLocation getId();

    RecipeType<?> m_6671_();
}
