/*
 * Loads the enabled tag ids from faction_settings.json into a private list. A built-in list is
 * used when the file is blank or has no enabledTags key, and a parse error keeps the previous
 * list. getEnabledTagIds exposes the list read-only.
 */
package com.sellelin.d2affix.core.config;

import com.mojang.logging.LogUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;

/**
 * 阵营配置 — 管理启用的实体 Tag 列表。
 */
public final class FactionConfig extends BaseConfig {

  public static final FactionConfig INSTANCE = new FactionConfig();

  private static final Logger LOGGER = LogUtils.getLogger();

  private static final List<String> DEFAULT_ENABLED_TAGS = List.of(
      "d2affix:villager",
      "d2affix:piglin_undead",
      "d2affix:ender_dragon",
      "d2affix:wither",
      "d2affix:player",
      "minecraft:raiders");

  /**
   * The list starts out holding the defaults, so getEnabledTagIds returns them even before load()
   * runs.
   */
  private static List<String> enabledTagIds = new ArrayList<>(DEFAULT_ENABLED_TAGS);

  private FactionConfig() {
    super("faction_settings");
  }

  @Override
  protected void readAndParse() {
    try (Reader reader = new FileReader(configPath.toFile())) {
      FactionData data = GSON.fromJson(reader, FactionData.class);
      if (data == null) {
        enabledTagIds = new ArrayList<>(DEFAULT_ENABLED_TAGS);
        return;
      }
      List<String> ids = data.enabledTags() != null ? data.enabledTags() : DEFAULT_ENABLED_TAGS;
      // The ids are copied into a new ArrayList, keeping their order. Duplicates and null elements
      // pass through unchanged.
      enabledTagIds = new ArrayList<>(ids);
    } catch (Exception e) {
      LOGGER.error("[D2 Affix] Failed to parse faction config, keeping current values", e);
    }
  }

  @Override
  protected void createDefaultConfig() {
    FactionData data = new FactionData(DEFAULT_ENABLED_TAGS);
    try (Writer writer = new FileWriter(configPath.toFile())) {
      GSON.toJson(data, writer);
    } catch (IOException e) {
      LOGGER.error("[D2 Affix] Failed to create default faction config", e);
    }
  }

  public static List<String> getEnabledTagIds() {
    // This returns a view, not a copy. A later load assigns a new list, so a view taken earlier
    // keeps showing the old contents.
    return Collections.unmodifiableList(enabledTagIds);
  }

  private record FactionData(List<String> enabledTags) {
  }
}
