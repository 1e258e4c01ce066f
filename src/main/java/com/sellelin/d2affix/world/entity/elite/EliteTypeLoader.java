/*
 * Builds the registry of elite types from JSON text. It reads a fixed list of built-in ids from
 * the classpath under /data/d2affix/elite_types, then every *.json file in the game directory's
 * config/d2affix/elite_types folder, where the file name becomes the id. A definition with an
 * "extends" key is merged over its parent's stored JSON before deserializing; if the parent isn't
 * registered yet, it waits in DEFERRED and is retried after every later registration. The four
 * maps are static and shared, so reload clears them all before loading again, and onServerStarting
 * loads only while REGISTRY is empty.
 */
package com.sellelin.d2affix.world.entity.elite;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * 从 JSON 加载精英类型定义
 */
public final class EliteTypeLoader {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Insertion order is kept, and it is the order getAll returns and thus the order of weight
     * slices in EliteAllocator; re-putting an existing id keeps its original position.
     */
    private static final Map<String, EliteType> REGISTRY = new LinkedHashMap<>();
    private static final Map<String, String> EXTENDS_MAP = new HashMap<>();
    /**
     * Holds the JSON each registered type was built from, merged JSON for children, so a
     * grandchild merges over fields its parent already inherited.
     */
    private static final Map<String, String> RAW_JSONS = new HashMap<>();
    private static final Gson GSON = new Gson();
    /**
     * Holds child JSON by id whose parent wasn't registered when it arrived; an entry whose parent
     * never loads stays here and is never registered.
     */
    private static final Map<String, String> DEFERRED = new HashMap<>();
    private static final String BUILTIN_PATH = "elite_types";
    private static final String CONFIG_DIR = "config/d2affix/elite_types";

    static {
        // Registering the class lets the static @SubscribeEvent method below receive
        // ServerStartingEvent once this class is initialized.
        MinecraftForge.EVENT_BUS.register(EliteTypeLoader.class);
    }

    private EliteTypeLoader() {}

    /**
     * 从 mod JAR 的 data/d2affix/elite_types/ 加载内置精英类型，然后加载用户配置
     */
    public static void loadBuiltin() {
        // Built-ins load first, so a user file with the same id replaces the built-in definition,
        // and a user type can extend a built-in one directly.
        loadBuiltinFromClasspath();
        loadUserConfigs();
        LOGGER.info("Loaded {} elite types from JSON configs", REGISTRY.size());
    }

    private static void loadBuiltinFromClasspath() {
        String prefix = BUILTIN_PATH + "/";
        List<String> builtinIds = List.of(
            "common", "champion", "unique", "super_unique", "minion",
            "corpsefire", "bishibosh", "bonebreaker", "rakanishu",
            "treehead", "bonesaw"
        );

        for (String id : builtinIds) {
            // "common" resolves to /data/d2affix/elite_types/common.json; a missing resource is
            // only logged, so the rest still load.
            String resourcePath = "/data/d2affix/" + prefix + id + ".json";
            InputStream stream = EliteTypeLoader.class.getResourceAsStream(resourcePath);
            if (stream == null) {
                LOGGER.debug("Built-in elite type '{}' resource not found at {}", id, resourcePath);
                continue;
            }
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                String json = readAll(reader);
                registerFromJson(id, json);
            } catch (IOException e) {
                LOGGER.error("Failed to load built-in elite type '{}'", id, e);
            }
        }
    }

    private static void loadUserConfigs() {
        Path configPath = FMLPaths.GAMEDIR.get().resolve(CONFIG_DIR);
        if (!Files.isDirectory(configPath)) {
            return;
        }
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(configPath, "*.json")) {
            for (Path path : stream) {
                // "boss.json" gives the id "boss"; the glob above already limits the stream to
                // .json names.
                String id = path.getFileName().toString().replace(".json", "");
                // A file that cannot be read is skipped; the others still load.
                try {
                    String json = Files.readString(path, StandardCharsets.UTF_8);
                    // DirectoryStream gives no set order, so a child file may come before its
                    // parent; the deferral in registerFromJson covers that.
                    registerFromJson(id, json);
                } catch (IOException e) {
                    LOGGER.error("Failed to load user elite type '{}'", id, e);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load user elite type configs", e);
        }
    }

    /**
     * 注册精英类型，支持 JSON 级别的 extends 合并
     * extends 指向另一个已注册的精英类型 ID，合并后注册到新 ID 下
     */
    private static void registerFromJson(String id, String json) {
        try {
            String extendsId = EliteTypeSerializer.getExtendsId(json);
            if (extendsId != null) {
                EXTENDS_MAP.put(id, extendsId);
            } else {
                // A replacing type without extends has no parent any more.
                EXTENDS_MAP.remove(id);
            }

            // Three cases: parent present, so merge and register; parent missing, so defer the raw
            // child JSON; no extends, so register the JSON as it is.
            if (extendsId != null && REGISTRY.containsKey(extendsId)) {
                // extends 的父类已注册 → 合并 JSON 后注册到新 ID
                String finalJson = buildMergedJson(id, json, extendsId);
                EliteType type = EliteTypeSerializer.deserialize(finalJson);
                REGISTRY.put(id, type);
                RAW_JSONS.put(id, finalJson);
                LOGGER.debug("Registered elite type '{}' (extends '{}') with merged config", id, extendsId);
            } else if (extendsId != null && !REGISTRY.containsKey(extendsId)) {
                DEFERRED.put(id, json);
                LOGGER.debug("Deferred elite type '{}' - parent '{}' not loaded yet", id, extendsId);
            } else {
                EliteType type = EliteTypeSerializer.deserialize(json);
                REGISTRY.put(id, type);
                RAW_JSONS.put(id, json);
                LOGGER.debug("Registered elite type '{}'", id);
            }

            // Every registration retries the waiting children, since the type just registered may
            // be the parent they need.
            processDeferred();
        } catch (Exception e) {
            // Any failure, including bad JSON, is logged per id, so one broken definition doesn't
            // stop the others.
            LOGGER.error("Failed to register elite type '{}' from JSON", id, e);
        }
    }

    private static void processDeferred() {
        List<String> resolved = new ArrayList<>();
        for (Map.Entry<String, String> entry : DEFERRED.entrySet()) {
            String id = entry.getKey();
            String deferredJson = entry.getValue();
            String extendsId = EliteTypeSerializer.getExtendsId(deferredJson);
            if (extendsId != null && REGISTRY.containsKey(extendsId)) {
                try {
                    String mergedJson = buildMergedJson(id, deferredJson, extendsId);
                    EliteType type = EliteTypeSerializer.deserialize(mergedJson);
                    REGISTRY.put(id, type);
                    RAW_JSONS.put(id, mergedJson);
                    LOGGER.debug("Resolved deferred elite type '{}' (extends '{}')", id, extendsId);
                } catch (Exception e) {
                    LOGGER.error("Failed to resolve deferred elite type '{}'", id, e);
                }
                // The id is added even when the merge or deserialize failed, so a failing child
                // leaves DEFERRED and is not retried.
                resolved.add(id);
            }
        }
        for (String id : resolved) {
            // Removal waits until after the loop because removing from a HashMap while iterating
            // its entrySet throws ConcurrentModificationException.
            DEFERRED.remove(id);
        }
        // A type resolved in this pass may be the parent of one visited before it.
        if (!resolved.isEmpty()) processDeferred();
    }

    /**
     * 合并父精英类型的原始 JSON 与子类型的 JSON 定义。
     * 子类型中显式定义的字段将覆盖父类型的对应字段，未定义的字段保留父类型值。
     */
    private static String buildMergedJson(String id, String childJson, String parentId) {
        String parentJson = RAW_JSONS.get(parentId);
        // RAW_JSONS is filled together with REGISTRY, so a parent found there normally has its
        // JSON; otherwise the child is used unmerged.
        if (parentJson == null) {
            LOGGER.warn("Cannot merge '{}': parent '{}' raw JSON not found", id, parentId);
            return childJson;
        }

        JsonObject parentObj = JsonParser.parseString(parentJson).getAsJsonObject();
        JsonObject childObj = JsonParser.parseString(childJson).getAsJsonObject();
        JsonObject merged = parentObj.deepCopy();

        // Only top-level keys are merged, and a child key replaces the parent's whole value,
        // arrays and objects included. For example, parent {"a":1,"b":[1,2]} with child
        // {"extends":"p","b":[3]} merges to {"a":1,"b":[3]}.
        for (Map.Entry<String, JsonElement> childEntry : childObj.entrySet()) {
            String key = childEntry.getKey();
            // The child's extends key is not copied into the merged result.
            if ("extends".equals(key)) {
                continue;
            }
            merged.add(key, childEntry.getValue());
        }

        String result = GSON.toJson(merged);
        LOGGER.debug("Merged '{}' from parent '{}': {}", id, parentId, result);
        return result;
    }

    public static EliteType getById(String id) {
        return REGISTRY.get(id);
    }

    public static List<EliteType> getAll() {
        // The list is a snapshot copy, so later loads or reloads don't change a list already
        // handed out.
        var list = new ArrayList<>(REGISTRY.values());
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(list);
    }

    public static String getExtendsId(String id) {
        return EXTENDS_MAP.get(id);
    }

    public static void reload() {
        // All four maps are cleared; otherwise stale deferred children or parent links from the
        // previous load would carry over.
        REGISTRY.clear();
        EXTENDS_MAP.clear();
        RAW_JSONS.clear();
        DEFERRED.clear();
        loadBuiltin();
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // 确保服务器启动时注册表已加载
        if (REGISTRY.isEmpty()) {
            loadBuiltin();
        }
    }

    private static String readAll(Reader reader) throws IOException {
        var sb = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        // Reads in 8192-char chunks until read returns -1 at the end of the stream.
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}
