// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

/** What items an enchantment fits; Forge lets mods add categories with create. */
public final class EnchantmentCategory {
    /**
     * Only five categories exist here; the game's enum also has digging-tool, trident, fishing-rod
     * and per-slot armour categories.
     */
    public static final EnchantmentCategory ARMOR = new EnchantmentCategory("ARMOR", ArmorItem.class::isInstance);
    public static final EnchantmentCategory WEAPON = new EnchantmentCategory("WEAPON", SwordItem.class::isInstance);
    public static final EnchantmentCategory BOW = new EnchantmentCategory("BOW", BowItem.class::isInstance);
    public static final EnchantmentCategory CROSSBOW = new EnchantmentCategory("CROSSBOW", CrossbowItem.class::isInstance);
    public static final EnchantmentCategory BREAKABLE = new EnchantmentCategory("BREAKABLE", item -> item.getMaxDamage() > 0);
    private final String name;
    private final Predicate<Item> predicate;

    private EnchantmentCategory(String name, Predicate<Item> predicate) {
        this.name = name;
        this.predicate = predicate;
    }

    public static EnchantmentCategory create(String name, Predicate<Item> predicate) { return new EnchantmentCategory(name, predicate); }

    public boolean canEnchant(Item item) { return predicate.test(item); }

    @Override
    public String toString() { return name; }
}
