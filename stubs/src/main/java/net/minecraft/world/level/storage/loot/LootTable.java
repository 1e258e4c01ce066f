// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** Pools rolled in order into item stacks. */
public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public LootTable() {}

    public LootTable(List<LootPool> pools) { pools.forEach(this::addPool); }

    /** Forge: appends a pool; names must be unique within the table. */
    public void addPool(LootPool pool) {
        for (LootPool p : pools) {
            if (p == pool || p.getName() != null && p.getName().equals(pool.getName())) {
                throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
            }
        }
        pools.add(pool);
    }

    public List<LootPool> getPools() { return List.copyOf(pools); }

    /** Rolls every pool; stacks above their item's stack size are split. */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        for (LootPool pool : pools) {
            pool.addRandomItems(stack -> {
                if (stack.m_41619_()) return;
                int max = stack.m_41720_().m_41459_();
                while (stack.m_41613_() > max) {
                    ItemStack part = stack.m_41777_();
                    part.setCount(max);
                    items.add(part);
                    stack.m_41774_(max);
                }
                items.add(stack);
            }, random);
        }
        return items;
    }
}
