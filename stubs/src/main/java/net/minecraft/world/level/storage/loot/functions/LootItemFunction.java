// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Changes (or replaces) a rolled stack. */
public interface LootItemFunction {
    ItemStack run(ItemStack stack, RandomSource random);

    interface Builder {
        LootItemFunction build();
    }
}
