// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Potions {
    public static final Potion EMPTY = ForgeRegistries.POTIONS.register(new ResourceLocation("empty"), new Potion());

    private Potions() {}
}
