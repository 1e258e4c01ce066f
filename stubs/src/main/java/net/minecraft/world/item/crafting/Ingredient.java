// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** A recipe input: items and item tags, resolved to stacks when first asked for. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    private final List<Supplier<List<Item>>> values;
    private ItemStack[] stacks;

    private Ingredient(List<Supplier<List<Item>>> values) { this.values = values; }

    public static Ingredient of(ItemLike... items) {
        List<Supplier<List<Item>>> values = new ArrayList<>();
        for (ItemLike item : items) values.add(() -> List.of(item.asItem()));
        return new Ingredient(values);
    }

    /** Host: items of an item tag, as the tag stands when the ingredient is first resolved. */
    public static Ingredient ofTag(ResourceLocation tag) {
        return new Ingredient(List.of(() -> ForgeRegistries.ITEMS.getTagValues(TagKey.m_203882_(Registries.f_256913_, tag))));
    }

    /** Host: the union of several ingredients (a JSON array). */
    public static Ingredient merge(List<Ingredient> parts) {
        List<Supplier<List<Item>>> values = new ArrayList<>();
        parts.forEach(p -> values.addAll(p.values));
        return new Ingredient(values);
    }

    public ItemStack[] m_43908_() {
        if (stacks == null) {
            Set<Item> items = new LinkedHashSet<>();
            values.forEach(v -> items.addAll(v.get()));
            stacks = items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
        }
        return stacks;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public boolean test(ItemStack stack) {
        for (ItemStack s : m_43908_()) if (s.m_41720_() == stack.m_41720_()) return true;
        return false;
    }
}
