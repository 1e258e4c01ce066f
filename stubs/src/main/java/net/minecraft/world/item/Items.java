// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only part of the game's items; ice and slime_block are basic Item objects here, where
 * the game makes them block items.
 */
public final class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41980_ = plain("ice");
    public static final Item f_42204_ = plain("slime_block");
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().durability(64)));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
    public static final Item ARROW = plain("arrow");
    public static final Item TRIDENT = register("trident", new TridentItem(8, -2.9F, new Item.Properties().durability(250)));
    public static final Item f_42517_ = plain("book");
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1)));
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item f_42739_ = register("lingering_potion", new Item(new Item.Properties().stacksTo(1)));
    public static final Item f_42688_ = plain("firework_rocket");
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties().durability(336)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item f_42420_;
    public static final Item f_42386_;

    static {
        for (String name : new String[]{"stick", "oak_planks", "cobblestone", "iron_ingot", "gold_ingot", "diamond", "netherite_ingot",
                "leather", "flint", "string", "cod", "salmon", "tropical_fish", "pufferfish", "rotten_flesh", "bone"}) plain(name);
        // Armour: material, durability multiplier, defense for feet/legs/chest/head, toughness.
        Object[][] armour = {{"leather", 5, new int[]{1, 2, 3, 1}, 0F}, {"chainmail", 15, new int[]{1, 4, 5, 2}, 0F}, {"iron", 15, new int[]{2, 5, 6, 2}, 0F},
                {"golden", 7, new int[]{1, 3, 5, 2}, 0F}, {"diamond", 33, new int[]{3, 6, 8, 3}, 2F}, {"netherite", 37, new int[]{3, 6, 8, 3}, 3F}};
        String[] parts = {"_boots", "_leggings", "_chestplate", "_helmet"};
        EquipmentSlot[] slots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        int[] baseDurability = {13, 15, 16, 11};
        for (Object[] m : armour) {
            for (int i = 0; i < 4; i++) {
                register(m[0] + parts[i], new ArmorItem(slots[i], ((int[]) m[2])[i], (float) m[3],
                        new Item.Properties().durability(baseDurability[i] * (int) m[1])));
            }
        }
        // Tools: material, durability, attack bonus.
        Object[][] tiers = {{"wooden", 59, 0F}, {"stone", 131, 1F}, {"iron", 250, 2F}, {"golden", 32, 0F}, {"diamond", 1561, 3F}, {"netherite", 2031, 4F}};
        for (Object[] t : tiers) {
            float bonus = (float) t[2];
            int durability = (int) t[1];
            register(t[0] + "_sword", new SwordItem(3 + bonus, -2.4F, new Item.Properties().durability(durability)));
            // Each axe gets 6 plus the bonus at speed -3.1, whereas the game sets both per tier,
            // such as 7 and -3.2 for stone, or 5 and -3.0 for diamond.
            register(t[0] + "_axe", new AxeItem(6 + bonus, -3.1F, new Item.Properties().durability(durability)));
            register(t[0] + "_pickaxe", new PickaxeItem(1 + bonus, -2.8F, new Item.Properties().durability(durability)));
            register(t[0] + "_shovel", new ShovelItem(1.5F + bonus, -3.0F, new Item.Properties().durability(durability)));
            // Speed here rises with the bonus, so the netherite hoe gets 1.0, where the game gives
            // it 0.0.
            register(t[0] + "_hoe", new HoeItem(0, -3.0F + bonus, new Item.Properties().durability(durability)));
        }
        f_42420_ = ForgeRegistries.ITEMS.getValue(new ResourceLocation("wooden_sword"));
        f_42386_ = ForgeRegistries.ITEMS.getValue(new ResourceLocation("iron_axe"));
    }

    private Items() {}

    private static Item plain(String name) { return register(name, new Item(new Item.Properties())); }

    private static Item register(String name, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
    }
}
