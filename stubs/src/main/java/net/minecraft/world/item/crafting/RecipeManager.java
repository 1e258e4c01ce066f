// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Recipes from data files ({@code <ns>/recipes/<path>.json}, last pack wins). Reads crafting_shaped and
 * crafting_shapeless; other types are left out. A recipe naming an unknown item is skipped.
 */
public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern PATH = Pattern.compile("([^/]+)/recipes/(.+)\\.json");
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public RecipeManager(Map<String, List<String>> dataFiles) {
        dataFiles.forEach((path, texts) -> {
            Matcher m = PATH.matcher(path);
            if (!m.matches() || texts.isEmpty()) return;
            ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
            try {
                Recipe<?> recipe = parse(id, JsonParser.parseString(texts.get(texts.size() - 1)).getAsJsonObject());
                if (recipe != null) recipes.put(id, recipe);
            } catch (RuntimeException e) {
                LOGGER.warn("Skipping recipe {}: {}", id, e.getMessage());
            }
        });
    }

    public Collection<Recipe<?>> m_44051_() { return List.copyOf(recipes.values()); }

    public Optional<? extends Recipe<?>> byKey(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    private static Recipe<?> parse(ResourceLocation id, JsonObject json) {
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:crafting_shaped")) {
            List<String> pattern = new ArrayList<>();
            json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
            int width = pattern.isEmpty() ? 0 : pattern.get(0).length();
            JsonObject key = json.getAsJsonObject("key");
            NonNullList<Ingredient> ingredients = NonNullList.create();
            for (String row : pattern) {
                if (row.length() != width) throw new IllegalArgumentException("Pattern rows must be the same width");
                for (char c : row.toCharArray()) {
                    if (c == ' ') ingredients.add(Ingredient.EMPTY);
                    else if (key.has(String.valueOf(c))) ingredients.add(ingredient(key.get(String.valueOf(c))));
                    else throw new IllegalArgumentException("Pattern references undefined symbol '" + c + "'");
                }
            }
            // The pattern is kept exactly as written, whereas the game trims blank outer rows and
            // columns, rejects more than three rows or columns, and rejects key symbols the
            // pattern never uses.
            return new ShapedRecipe(id, width, pattern.size(), ingredients, result(json.getAsJsonObject("result")));
        }
        if (type.equals("minecraft:crafting_shapeless")) {
            NonNullList<Ingredient> ingredients = NonNullList.create();
            for (JsonElement e : json.getAsJsonArray("ingredients")) {
                Ingredient ingredient = ingredient(e);
                if (!ingredient.isEmpty()) ingredients.add(ingredient);
            }
            // Nothing checks the count here, whereas the game rejects a shapeless recipe with no
            // ingredients or with more than nine.
            return new ShapelessRecipe(id, ingredients, result(json.getAsJsonObject("result")));
        }
        return null;
    }

    /** {"item": id}, {"tag": id} or an array of those. */
    private static Ingredient ingredient(JsonElement json) {
        if (json.isJsonArray()) {
            List<Ingredient> parts = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> parts.add(ingredient(e)));
            return Ingredient.merge(parts);
        }
        JsonObject o = json.getAsJsonObject();
        if (o.has("tag")) return Ingredient.ofTag(new ResourceLocation(o.get("tag").getAsString()));
        return Ingredient.of(item(o.get("item").getAsString()));
    }

    private static ItemStack result(JsonObject json) {
        return new ItemStack(item(json.get("item").getAsString()), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    /**
     * Air is accepted here, whereas the game rejects it as an ingredient or result item.
     */
    private static Item item(String name) {
        ResourceLocation id = new ResourceLocation(name);
        if (!ForgeRegistries.ITEMS.containsKey(id)) throw new IllegalArgumentException("Unknown item '" + name + "'");
        return ForgeRegistries.ITEMS.getValue(id);
    }
}
