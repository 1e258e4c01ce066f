// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.crafting;

/** A crafting-table recipe (the grid contents are not modelled). */
public interface CraftingRecipe extends Recipe<Object> {
    @Override
    default RecipeType<?> m_6671_() { return RecipeType.f_44107_; }
}
