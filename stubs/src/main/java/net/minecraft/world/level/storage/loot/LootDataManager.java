// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Loot tables from data files ({@code <ns>/loot_tables/<path>.json}, last pack wins), each passed through a
 * LootTableLoadEvent. Understands item entries, random_chance conditions, set_enchantments and set_count;
 * unknown entries and functions are skipped and unknown conditions never pass, with a warning.
 */
public class LootDataManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern PATH = Pattern.compile("([^/]+)/loot_tables/(.+)\\.json");
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootDataManager(Map<String, List<String>> dataFiles) {
        dataFiles.forEach((path, texts) -> {
            Matcher m = PATH.matcher(path);
            if (!m.matches() || texts.isEmpty()) return;
            ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
            LootTable table;
            try {
                table = parseTable(id, JsonParser.parseString(texts.get(texts.size() - 1)).getAsJsonObject());
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't parse loot table {}", id, e);
                return;
            }
            LootTableLoadEvent event = new LootTableLoadEvent(id, table);
            tables.put(id, MinecraftForge.EVENT_BUS.post(event) ? new LootTable() : event.getTable());
        });
    }

    /** The table with this id, or an empty one. */
    public LootTable getLootTable(ResourceLocation id) { return tables.getOrDefault(id, new LootTable()); }

    private static LootTable parseTable(ResourceLocation id, JsonObject json) {
        List<LootPool> pools = new ArrayList<>();
        JsonArray jsonPools = array(json, "pools");
        for (int i = 0; i < jsonPools.size(); i++) {
            JsonObject o = jsonPools.get(i).getAsJsonObject();
            LootPool.Builder pool = LootPool.m_79043_().name(o.has("name") ? o.get("name").getAsString() : i == 0 ? "main" : "pool" + i);
            try {
                // The game reads binomial and score rolls, but here they throw in number(). This
                // stub then drops only that pool, and the table keeps its other pools.
                pool.m_165133_(number(o.get("rolls")));
            } catch (RuntimeException e) {
                LOGGER.warn("Loot table {}: skipping a pool with unsupported rolls {}", id, o.get("rolls"));
                continue;
            }
            conditions(id, o, pool);
            for (JsonElement f : array(o, "functions")) function(id, f.getAsJsonObject(), pool::m_79078_);
            for (JsonElement e : array(o, "entries")) {
                LootPoolEntryContainer.Builder<?> entry = entry(id, e.getAsJsonObject());
                if (entry != null) pool.m_79076_(entry);
            }
            pools.add(pool.m_79082_());
        }
        return new LootTable(pools);
    }

    private static LootPoolEntryContainer.Builder<?> entry(ResourceLocation table, JsonObject json) {
        String type = type(json, "type");
        ResourceLocation itemId = json.has("name") ? ResourceLocation.m_135820_(json.get("name").getAsString()) : null;
        // Entries that are not items, such as the game's empty entry, are left out here rather
        // than kept as weighted blanks, which changes the odds. An item of weight 1 beside an
        // empty entry of weight 3 drops on a quarter of rolls in the game but on every roll here.
        // The entry's quality is not read.
        if (!type.equals("item") || itemId == null || !ForgeRegistries.ITEMS.containsKey(itemId)) {
            LOGGER.warn("Loot table {}: skipping entry {} {}", table, type, json.get("name"));
            return null;
        }
        LootPoolSingletonContainer.Builder<?> entry = LootItem.m_79579_(ForgeRegistries.ITEMS.getValue(itemId));
        if (json.has("weight")) entry.m_79707_(json.get("weight").getAsInt());
        conditions(table, json, entry);
        for (JsonElement f : array(json, "functions")) function(table, f.getAsJsonObject(), entry::m_79078_);
        return entry;
    }

    private static void function(ResourceLocation table, JsonObject json, Consumer<LootItemFunction.Builder> sink) {
        String type = type(json, "function");
        LootItemFunction function;
        try {
            function = function(table, type, json);
        } catch (RuntimeException e) {
            LOGGER.warn("Loot table {}: skipping function {}: {}", table, type, e.toString());
            return;
        }
        if (function == null) return;
        List<LootItemCondition> when = new ArrayList<>();
        conditions(table, json, c -> { when.add(c.build()); return null; });
        sink.accept(() -> when.isEmpty() ? function : (stack, random) -> when.stream().allMatch(c -> c.test(random)) ? function.run(stack, random) : stack);
    }

    private static LootItemFunction function(ResourceLocation table, String type, JsonObject json) {
        if (type.equals("set_enchantments")) {
            SetEnchantmentsFunction.Builder b = new SetEnchantmentsFunction.Builder(json.has("add") && json.get("add").getAsBoolean());
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("enchantments").entrySet()) {
                ResourceLocation id = ResourceLocation.m_135820_(e.getKey());
                Enchantment ench = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
                if (ench == null) LOGGER.warn("Loot table {}: unknown enchantment {}", table, e.getKey());
                else b.m_165374_(ench, number(e.getValue()));
            }
            return b.build();
        } else if (type.equals("set_count")) {
            NumberProvider count = number(json.get("count"));
            boolean add = json.has("add") && json.get("add").getAsBoolean();
            return (stack, random) -> {
                // The game clamps the new count to between zero and the item's max stack size, but
                // this stub does not. A count of 100 on an item that stacks to 64 is left for
                // LootTable.getRandomItems to split into 64 and 36.
                stack.setCount((add ? stack.m_41613_() : 0) + count.getInt(random));
                return stack;
            };
        }
        LOGGER.warn("Loot table {}: skipping unsupported function {}", table, type);
        return null;
    }

    private static void conditions(ResourceLocation table, JsonObject json, ConditionUserBuilder<?> target) {
        for (JsonElement c : array(json, "conditions")) {
            JsonObject o = c.getAsJsonObject();
            String type = type(o, "condition");
            if (type.equals("random_chance")) {
                target.m_79080_(LootItemRandomChanceCondition.m_81927_(o.get("chance").getAsFloat()));
            } else {
                LOGGER.warn("Loot table {}: unsupported condition {} never passes", table, type);
                target.m_79080_(() -> random -> false);
            }
        }
    }

    /** A number, {"type":"minecraft:constant","value"} or {"type":"minecraft:uniform" (the default),"min","max"}. */
    private static NumberProvider number(JsonElement json) {
        if (json.isJsonPrimitive()) return ConstantValue.m_165692_(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? type(o, "type") : "uniform";
        return switch (type) {
            case "constant" -> ConstantValue.m_165692_(o.get("value").getAsFloat());
            case "uniform" -> UniformGenerator.m_165780_(o.get("min").getAsFloat(), o.get("max").getAsFloat());
            default -> throw new IllegalArgumentException("Unsupported number provider " + type);
        };
    }

    private static String type(JsonObject json, String key) { return json.get(key).getAsString().replaceFirst("^minecraft:", ""); }

    private static JsonArray array(JsonObject json, String key) { return json.has(key) ? json.getAsJsonArray(key) : new JsonArray(); }
}
