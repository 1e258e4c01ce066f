// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot.functions;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraftforge.registries.ForgeRegistries;

/** Sets (or with add, raises) enchantment levels; a plain book becomes an enchanted book storing them. */
public class SetEnchantmentsFunction implements LootItemFunction {
    private final Map<Enchantment, NumberProvider> enchantments;
    private final boolean add;

    SetEnchantmentsFunction(Map<Enchantment, NumberProvider> enchantments, boolean add) {
        this.enchantments = new LinkedHashMap<>(enchantments);
        this.add = add;
    }

    @Override
    public ItemStack run(ItemStack stack, RandomSource random) {
        Map<Enchantment, Integer> rolled = new LinkedHashMap<>();
        enchantments.forEach((e, n) -> rolled.put(e, n.getInt(random)));
        if (stack.m_150930_(Items.f_42517_)) {
            ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
            ListTag stored = new ListTag();
            rolled.forEach((e, lvl) -> {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(e)));
                // The level is written here as an int tag, while Minecraft stores an enchanted
                // book's level as a short.
                entry.m_128405_("lvl", lvl);
                stored.add(entry);
            });
            book.m_41700_("StoredEnchantments", stored);
            return book;
        }
        Map<Enchantment, Integer> levels = EnchantmentHelper.m_44831_(stack);
        rolled.forEach((e, lvl) -> levels.put(e, Math.max(add ? levels.getOrDefault(e, 0) + lvl : lvl, 0)));
        if (stack.getTag() != null) stack.getTag().m_128473_("Enchantments");
        levels.forEach((e, lvl) -> { if (lvl > 0) stack.enchant(e, lvl); });
        return stack;
    }

    /**
     * Unlike Minecraft's builder, which also accepts loot conditions, this stub's builder takes
     * none, so the built function always runs.
     */
    public static class Builder implements LootItemFunction.Builder {
        private final Map<Enchantment, NumberProvider> enchantments = new LinkedHashMap<>();
        private final boolean add;

        public Builder() { this(false); }

        public Builder(boolean add) { this.add = add; }

        public Builder m_165374_(Enchantment enchantment, NumberProvider level) {
            enchantments.put(enchantment, level);
            return this;
        }

        @Override
        public LootItemFunction build() { return new SetEnchantmentsFunction(enchantments, add); }
    }
}
