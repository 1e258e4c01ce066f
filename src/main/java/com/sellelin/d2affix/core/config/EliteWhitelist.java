/*
 * Holds two sets of id strings, whitelist and blacklist, loaded from elite_whitelist.json. Each
 * set falls back to its own default when its key is missing, and both fall back when the file is
 * blank. A parse error keeps the sets that were there before the call.
 */
package com.sellelin.d2affix.core.config;

import com.mojang.logging.LogUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * 精英生物白名单 — 声明哪些生物可被升级为精英，以及哪些被排除。
 *
 * <p>白名单与黑名单存储于 config/d2affix/elite_whitelist.json。
 */
public final class EliteWhitelist extends BaseConfig {

  public static final EliteWhitelist INSTANCE = new EliteWhitelist();

  private static final Logger LOGGER = LogUtils.getLogger();

  private static final List<String> DEFAULT_WHITELIST = List.of(
      "minecraft:iron_golem",
      "goety:*");

  private static final List<String> DEFAULT_BLACKLIST = List.of(
      "minecraft:vex",
      "minecraft:phantom");

  /**
   * Both fields are public and reassigned by each load, so a reference read earlier can go stale.
   * Set.copyOf makes each set unmodifiable and collapses duplicate ids.
   */
  public static Set<String> whitelist = Set.copyOf(DEFAULT_WHITELIST);
  public static Set<String> blacklist = Set.copyOf(DEFAULT_BLACKLIST);

  private EliteWhitelist() {
    super("elite_whitelist");
  }

  @Override
  protected void readAndParse() {
    try (Reader reader = new FileReader(configPath.toFile())) {
      WhitelistData json = GSON.fromJson(reader, WhitelistData.class);
      if (json == null) {
        whitelist = Set.copyOf(DEFAULT_WHITELIST);
        blacklist = Set.copyOf(DEFAULT_BLACKLIST);
        return;
      }
      // A null element makes Set.copyOf throw, and the catch below then keeps the earlier values.
      // The whitelist is assigned first, so a failure while copying the blacklist leaves the new
      // whitelist paired with the old blacklist.
      whitelist = json.whitelist() != null ? Set.copyOf(json.whitelist())
          : Set.copyOf(DEFAULT_WHITELIST);
      blacklist = json.blacklist() != null ? Set.copyOf(json.blacklist())
          : Set.copyOf(DEFAULT_BLACKLIST);
    } catch (Exception e) {
      LOGGER.error("[D2 Affix] Failed to parse elite whitelist config, keeping current values", e);
    }
  }

  @Override
  protected void createDefaultConfig() {
    WhitelistData data = new WhitelistData(DEFAULT_WHITELIST, DEFAULT_BLACKLIST);
    try (Writer writer = new FileWriter(configPath.toFile())) {
      GSON.toJson(data, writer);
    } catch (IOException e) {
      LOGGER.error("[D2 Affix] Failed to create default elite whitelist config", e);
    }
  }

  private record WhitelistData(List<String> whitelist, List<String> blacklist) {
  }
}
