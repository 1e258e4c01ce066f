// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.standin.DataFiles;

/** One overworld, a player list, commands, and the data pack (damage types, tags, recipes, loot tables). The caller drives ticks. */
public class MinecraftServer {
    /**
     * Only these biomes are registered here, as empty Biome objects, unlike Minecraft, which loads
     * every biome with its settings from data.
     */
    private static final String[] BIOMES = {"plains", "forest", "taiga", "swamp", "mangrove_swamp", "desert", "savanna", "jungle", "badlands",
        "eroded_badlands", "wooded_badlands", "snowy_plains", "snowy_taiga", "snowy_slopes", "snowy_beach", "ice_spikes", "grove", "frozen_peaks",
        "jagged_peaks", "frozen_river", "frozen_ocean", "deep_frozen_ocean", "ocean", "river", "nether_wastes", "basalt_deltas",
        "crimson_forest", "warped_forest", "soul_sand_valley", "the_end"};
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager;
    private final LootDataManager lootData;

    public MinecraftServer() {
        Map<String, List<String>> data = DataFiles.read("data");
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_, null);
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.f_256952_, null);
        for (String biome : BIOMES) biomes.register(new ResourceLocation(biome), new Biome());
        data.forEach((path, texts) -> {
            String[] parts = path.split("/", 3);
            // Reads only message_id and exhaustion here; Minecraft's damage types also carry
            // scaling, effects and death_message_type.
            if (parts.length == 3 && parts[1].equals("damage_type") && parts[2].endsWith(".json")) {
                JsonObject o = JsonParser.parseString(texts.get(texts.size() - 1)).getAsJsonObject();
                damageTypes.register(new ResourceLocation(parts[0], parts[2].substring(0, parts[2].length() - 5)),
                        new DamageType(o.get("message_id").getAsString(), o.get("exhaustion").getAsFloat()));
            }
        });
        registryAccess.add(damageTypes).add(biomes).add(ForgeRegistries.ITEMS).add(ForgeRegistries.ENTITY_TYPES).add(ForgeRegistries.ATTRIBUTES)
                .add(ForgeRegistries.MOB_EFFECTS).add(ForgeRegistries.POTIONS).add(ForgeRegistries.ENCHANTMENTS);
        for (MappedRegistry<?> registry : registryAccess.all()) loadTags(registry, data);
        ServerLifecycleHooks.setCurrentServer(this);
        overworld = new ServerLevel(this);
        playerList = new PlayerList(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        recipeManager = new RecipeManager(data);
        lootData = new LootDataManager(data);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** Reads data/<ns>/tags/<registry folder>/<path>.json for one registry; nested #tags are resolved, unknown ids skipped. */
    private static void loadTags(MappedRegistry<?> registry, Map<String, List<String>> data) {
        String registryPath = registry.key().location().m_135815_();
        String folder = switch (registryPath) {
            case "item" -> "items";
            case "entity_type" -> "entity_types";
            default -> registryPath;
        };
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        String prefix = "tags/" + folder + "/";
        data.forEach((path, texts) -> {
            int slash = path.indexOf('/');
            String rest = path.substring(slash + 1);
            if (!rest.startsWith(prefix) || !rest.endsWith(".json")) return;
            ResourceLocation tag = new ResourceLocation(path.substring(0, slash), rest.substring(prefix.length(), rest.length() - 5));
            List<String> values = raw.computeIfAbsent(tag, k -> new ArrayList<>());
            for (String text : texts) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                if (o.has("replace") && o.get("replace").getAsBoolean()) values.clear();
                for (JsonElement v : o.getAsJsonArray("values")) values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            }
        });
        Map<ResourceLocation, Set<ResourceLocation>> resolved = new HashMap<>();
        for (ResourceLocation tag : raw.keySet()) resolved.put(tag, resolve(tag, raw, registry, new LinkedHashSet<>()));
        registry.bindTags(resolved);
    }

    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, MappedRegistry<?> registry, Set<ResourceLocation> seen) {
        Set<ResourceLocation> members = new LinkedHashSet<>();
        if (!seen.add(tag)) return members;
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                members.addAll(resolve(new ResourceLocation(value.substring(1)), raw, registry, seen));
            } else {
                ResourceLocation id = ResourceLocation.m_135820_(value);
                // Unknown ids are dropped here, unlike Minecraft, which rejects the whole tag when
                // a required entry is missing and skips only entries marked required: false.
                if (id != null && registry.containsKey(id)) members.add(id);
            }
        }
        return members;
    }

    public RegistryAccess registryAccess() { return registryAccess; }

    public ServerLevel m_129783_() { return overworld; }

    public PlayerList m_6846_() { return playerList; }

    public Commands getCommands() { return commands; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public LootDataManager getLootData() { return lootData; }

    public void tick() { overworld.tick(); }

    /** The console: permission level 4 at the world origin, feedback to the given output (message, is failure). */
    public CommandSourceStack createCommandSourceStack(BiConsumer<Component, Boolean> output) {
        // Fixed at 0, 64, 0 here; Minecraft's version takes no argument, sends feedback to the
        // server itself and sits at the overworld spawn point.
        return new CommandSourceStack(overworld, new Vec3(0, 64, 0), 4, null, output);
    }
}
