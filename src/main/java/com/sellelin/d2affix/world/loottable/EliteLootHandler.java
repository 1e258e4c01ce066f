package com.sellelin.d2affix.world.loottable;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Modifies drops on elite mob death:
 * <ul>
 *   <li>Each equipped item is decomposed into crafting materials, or occasionally dropped whole</li>
 *   <li>Experience is scaled by elite type and difficulty</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "d2affix")
public final class EliteLootHandler {

    private EliteLootHandler() {
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Respect doMobLoot gamerule
        if (!serverLevel.m_46469_().m_46207_(GameRules.f_46135_)) return;

        String typeId = NbtUtil.getEliteType(mob);
        // An empty type marks a mob that is not an elite; common and minion elites are also
        // skipped here, so they keep only their normal drops.
        if (typeId.isEmpty() || "common".equals(typeId) || "minion".equals(typeId)) return;

        int difficulty = GlobalDifficulty.getDifficulty();
        RandomSource random = mob.m_217043_();

        List<ItemStack> extraDrops = new ArrayList<>();

        // Every slot is visited, and an empty slot adds nothing to the drops.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack equipment = mob.m_6844_(slot);
            if (equipment.m_41619_()) continue;

            extraDrops.addAll(decomposeOrDrop(equipment, random, difficulty, serverLevel));
        }

        // Spawn all materials as ground items
        for (ItemStack drop : extraDrops) {
            ItemEntity itemEntity = new ItemEntity(
                    mob.m_9236_(), mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), drop);
            mob.m_9236_().m_7967_(itemEntity);
        }
    }

    /**
     * Decompose an equipment piece into 0..N materials based on difficulty and durability.
     * Higher difficulty = more attempts, keeping the one with the most materials.
     * If remaining health is nearly full, the item may drop whole.
     */
    private static List<ItemStack> decomposeOrDrop(ItemStack equipment,
                                                    RandomSource random,
                                                    int difficulty,
                                                    ServerLevel serverLevel) {
        // Calculate remaining health fraction
        // An item without durability, such as a block, counts as whole.
        float remaining = equipment.m_41763_() ? 1.0f - (float) equipment.m_41773_() / (float) equipment.m_41776_() : 1.0f;
        // The random factor lowers the fraction further, so two kills with equally worn gear can
        // give different amounts.
        remaining *= random.m_188501_(); // add some randomness

        // A fraction of zero yields no materials, so returning here skips the recipe scan.
        if (remaining <= 0.0f) return List.of(); // completely destroyed

        // Chance to keep the item intact if nearly full health
        if (remaining > 0.99f && random.m_188501_() < 0.5f) {
            ItemStack drop = equipment.m_41777_();
            drop.m_41721_(0);
            return List.of(drop);
        }

        // Find recipe(s) that produce this item
        List<ItemStack> bestDrops = List.of();
        int bestCount = 0;

        // Try (difficulty + 1) times to find the best drop
        for (int i = 0; i < difficulty + 1; i++) {
            List<ItemStack> singleRun = decomposeItem(
                    equipment.m_41720_(), remaining, random, serverLevel, false);
            int count = singleRun.stream().mapToInt(ItemStack::m_41613_).sum();
            if (count > bestCount) {
                bestCount = count;
                bestDrops = singleRun;
            }
        }

        // Runs are kept unmerged until here, so the comparison above counts every stack.
        return mergeStacks(bestDrops);
    }

    /**
     * Decompose an item into base materials, optionally recursing for the partial remainder.
     *
     * @param item       the result item to decompose
     * @param healthRate the health fraction that determines how many materials to return
     * @param random     randomness source
     * @param level      the server level for recipe lookup
     * @param recursive  whether to recurse into the remainder material
     * @return list of decomposed item stacks
     */
    private static List<ItemStack> decomposeItem(Item item,
                                                  double healthRate,
                                                  RandomSource random,
                                                  ServerLevel level,
                                                  boolean recursive) {
        if (healthRate <= 0) return List.of();

        // Find matching crafting recipe
        List<Recipe<?>> recipes =
                findRecipesFor(new ItemStack(item), level);

        if (recipes.isEmpty()) return List.of(); // no recipe → can't decompose

        // When several recipes produce the item, one is chosen at random for each run.
        Recipe<?> recipe = recipes.get(random.m_188503_(recipes.size()));
        List<Ingredient> ingredients = recipe.m_7527_();

        // Collect one item per non-empty ingredient
        List<Item> flatItems = new ArrayList<>();
        for (Ingredient ing : ingredients) {
            // Get one representative item from the ingredient
            ItemStack[] matches = ing.m_43908_();
            if (matches.length > 0) {
                Item matchItem = matches[0].m_41720_();
                flatItems.add(matchItem);
            }
        }

        if (flatItems.isEmpty()) return List.of();

        int totalMaterials = flatItems.size();
        // For example, 0.3 of an 8-ingredient recipe is 2.4, giving floor 2 and ceil 3.
        double scaled = healthRate * totalMaterials;
        int floor = (int) Math.floor(scaled);
        int ceil = (int) Math.ceil(scaled);

        // Shuffle materials
        List<Item> shuffled = new ArrayList<>(flatItems);
        // The shuffle is seeded from the mob's random source, so it draws on the same randomness
        // as the rest of the drop.
        Collections.shuffle(shuffled, new Random(random.m_188505_()));
        List<Item> selected = shuffled.subList(0, Math.min(ceil, totalMaterials));

        List<ItemStack> result = new ArrayList<>();
        // Only the floor count becomes whole materials. The extra item picked by ceil is the
        // partial remainder and is used only by the recursion below.
        for (int i = 0; i < floor && i < selected.size(); i++) {
            result.add(new ItemStack(selected.get(i)));
        }

        // Recursive decomposition for the partial remainder
        if (recursive && selected.size() > floor) {
            double remainder = scaled - floor;
            Item remainderMaterial = selected.get(selected.size() - 1);
            // This call passes false, so recursion never goes deeper than one level.
            result.addAll(decomposeItem(remainderMaterial, remainder, random, level, false));
        }

        return result;
    }

    /**
     * Find all crafting recipes whose result matches the given item.
     */
    private static List<Recipe<?>> findRecipesFor(
            ItemStack target, ServerLevel level) {
        List<Recipe<?>> matching = new ArrayList<>();

        for (Recipe<?> recipe : level.m_7465_()
                .m_44051_()) {
            if (recipe.m_6671_() != RecipeType.f_44107_) continue;
            if (recipe.m_5598_()) continue;

            ItemStack result = recipe.m_8043_(level.m_9598_());
            if (result.m_41720_() == target.m_41720_()) {
                matching.add(recipe);
            }
        }

        return matching;
    }

    /**
     * Merge duplicate item stacks into a compact list.
     */
    private static List<ItemStack> mergeStacks(List<ItemStack> raw) {
        // A LinkedHashMap keeps items in the order they were first seen.
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (ItemStack stack : raw) {
            counts.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
        }

        List<ItemStack> merged = new ArrayList<>();
        for (var entry : counts.entrySet()) {
            Item item = entry.getKey();
            int total = entry.getValue();
            int maxStack = item.m_41459_();
            // Totals above the item's limit split into several stacks; for example, 70 with a
            // limit of 64 gives 64 and 6.
            while (total > 0) {
                int size = Math.min(total, maxStack);
                merged.add(new ItemStack(item, size));
                total -= size;
            }
        }
        return merged;
    }

    /**
     * Multiply the experience orb drop for elite mobs, scaled by difficulty.
     *
     * <ul>
     *   <li>common: x1 (no change)</li>
     *   <li>minion: x1.5</li>
     *   <li>champion/unique: x2</li>
     *   <li>other types: x4</li>
     * </ul>
     *
     * Difficulty multiplier: difficulty 0 x1, 1 x2, 2 x4
     */
    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        // A cancelled drop is left as it is.
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!(mob.m_9236_() instanceof ServerLevel)) return;

        String typeId = NbtUtil.getEliteType(mob);
        if (typeId.isEmpty()) return;

        int originalXp = event.getOriginalExperience();
        // Mobs that would drop no experience stay at zero instead of being raised to the minimum
        // of 1.
        if (originalXp <= 0) return;

        double typeMultiplier = switch (typeId) {
            case "common" -> 1.0;
            case "minion" -> 1.5;
            case "champion", "unique" -> 2.0;
            default -> 4.0;
        };

        // The difficulty is used directly as the index. For example, a champion worth 10 at
        // difficulty 1 gives 10 × 2 × 2 = 40.
        double difficultyMultiplier = new double[]{1, 2, 4}[GlobalDifficulty.getDifficulty()];
        int finalXp = (int) Math.round(originalXp * typeMultiplier * difficultyMultiplier);
        if (finalXp < 1) finalXp = 1;

        event.setDroppedExperience(finalXp);
    }
}
