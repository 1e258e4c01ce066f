/*
 * Loads the elite equipment table from JSON into a static list of EquipmentDef, building each one
 * from a raw record. A missing file is first written from a generated default table. A blank
 * document or a missing items array falls back to that same table. Any parse or build error keeps
 * the list from the previous load, and until a load succeeds, getEntries() returns an empty list.
 */
package com.sellelin.d2affix.core.config;

import com.mojang.logging.LogUtils;
import com.sellelin.d2affix.world.item.equipment.EquipmentDef;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;

/**
 * 精英怪生成装备配置 — 单例，用 GSON 直接读写。
 *
 * <p>配置文件：{@code config/d2affix/equipment_params.json}，格式：
 * <pre>{@code
 * {
 *   "items": [
 *     { "item": "minecraft:iron_helmet", "unlockDifficulty": 0, "weightByDifficulty": [10, 150, 100], "drop": false },
 *     { "item": "minecraft:iron_sword", "slot": "main_hand", ... },
 *     { "item": "", "slot": "head", "unlockDifficulty": 0, "weightByDifficulty": [2000, 700, 0], "drop": false },
 *     ...
 *   ]
 * }
 * }</pre>
 *
 * <p>"item": 物品名（空 = 空手）
 * <p>"slot": 装备位置（head/chest/legs/feet/main_hand/off_hand，可省略）
 * <p>"weightByDifficulty": 各难度的权重
 * <p>"unlockDifficulty": 最低解锁难度
 * <p>"drop": 是否掉落
 */
public final class EliteEquipmentConfig extends BaseConfig {

  /**
   * INSTANCE is initialised before LOGGER and DEFAULT_ENTRIES, which are still null while the
   * constructor runs. The constructor must not read them.
   */
  public static final EliteEquipmentConfig INSTANCE = new EliteEquipmentConfig();

  private static final Logger LOGGER = LogUtils.getLogger();

  private static final List<EquipmentEntry> DEFAULT_ENTRIES = DefaultEquipmentEntries.create();

  /**
   * This list is replaced as a whole on each successful parse and is never changed in place.
   * Callers that took it earlier keep the old table.
   */
  private static List<EquipmentDef> entries = Collections.emptyList();

  private EliteEquipmentConfig() {
    super("equipment_params");
  }

  @Override
  protected void readAndParse() {
    try (Reader reader = new FileReader(configPath.toFile())) {
      EquipmentConfigData data = GSON.fromJson(reader, EquipmentConfigData.class);
      // A blank file makes Gson return null, and that case is handled as the defaults.
      if (data == null) {
        entries = buildEntries(DEFAULT_ENTRIES);
        return;
      }
      // A file with no items key gets the defaults, but an explicit empty array gives an empty
      // table.
      List<EquipmentEntry> parsedEntries = data.items() != null
          ? data.items() : DEFAULT_ENTRIES;
      entries = buildEntries(parsedEntries);
    } catch (Exception e) {
      // Because entries is assigned only after buildEntries has finished, a partly built list
      // never replaces the old one. Bad resource ids, a null item field and malformed JSON all end
      // up here.
      LOGGER.error("[D2 Affix] Failed to parse equipment config, keeping current values", e);
    }
  }

  @Override
  protected void createDefaultConfig() {
    EquipmentConfigData data = new EquipmentConfigData(DEFAULT_ENTRIES);
    try (Writer writer = new FileWriter(configPath.toFile())) {
      GSON.toJson(data, writer);
    } catch (IOException e) {
      LOGGER.error("[D2 Affix] Failed to create default equipment config", e);
    }
  }

  // ===== 内部：根据配置构建 EquipmentDef =====

  private static List<EquipmentDef> buildEntries(List<EquipmentEntry> rawEntries) {
    List<EquipmentDef> result = new ArrayList<>();
    for (EquipmentEntry entry : rawEntries) {
      EquipmentDef.Builder builder;
      // An empty item string makes an entry with a null Item, which is the empty-hand option for
      // its slot. A null item string throws at isEmpty and abandons the whole load.
      if (entry.item().isEmpty()) {
        builder = EquipmentDef.builder((Item) null);
      } else {
        // An id the ResourceLocation constructor rejects throws here and also abandons the whole
        // load.
        ResourceLocation id = new ResourceLocation(entry.item());
        builder = EquipmentDef.builder(id);
      }
      // Records with no slot, such as the default armour, leave the builder's slot unset.
      if (entry.slot() != null) {
        builder.slot(parseSlot(entry.slot()));
      }
      builder.minDifficulty(entry.unlockDifficulty())
             .weightByDifficulty(entry.weightByDifficulty())
             .drop(entry.drop());
      result.add(builder.build());
    }
    // Read-only, so callers of getEntries cannot change the shared table.
    return Collections.unmodifiableList(result);
  }

  private static EquipmentSlot parseSlot(String name) {
    EquipmentSlot slot;
    // Matching ignores case, so "MAIN_HAND" and "main_hand" are equal. Any other name, including a
    // typo, becomes OFFHAND with a warning.
    switch (name.toLowerCase(Locale.ROOT)) {
      case "head" -> slot = EquipmentSlot.HEAD;
      case "chest" -> slot = EquipmentSlot.CHEST;
      case "legs" -> slot = EquipmentSlot.LEGS;
      case "feet" -> slot = EquipmentSlot.FEET;
      case "main_hand" -> slot = EquipmentSlot.MAINHAND;
      case "off_hand" -> slot = EquipmentSlot.OFFHAND;
      default -> {
        LOGGER.warn("[D2 Affix] Unknown equipment slot '{}', falling back to OFFHAND", name);
        slot = EquipmentSlot.OFFHAND;
      }
    }
    return slot;
  }

  public static List<EquipmentDef> getEntries() {
    return entries;
  }

  // ===== 内部数据结构 =====

  private record EquipmentConfigData(List<EquipmentEntry> items) {}

  /**
   * The defaults always give weightByDifficulty three values, and drop is always false.
   */
  private record EquipmentEntry(
      String item, String slot,
      int unlockDifficulty,
      int[] weightByDifficulty,
      boolean drop) {}

  // ===== 内置默认装备 =====

  private static final class DefaultEquipmentEntries {

    // 工具权重比例：剑 10 / 斧 7 / 镐 5 / 锄 2 / 铲 2
    private static final int[] TOOL_RATIOS = {10, 7, 5, 2, 2};
    /**
     * This array must keep the same length and order as TOOL_RATIOS, because both are read with
     * the same index.
     */
    private static final String[] TOOL_NAMES = {"_sword", "_axe", "_pickaxe", "_hoe", "_shovel"};
    private static final String[] ARMOR_PARTS = {"_helmet", "_chestplate", "_leggings", "_boots"};

    // 材质基础权重: { 装备材质, 工具材质, w0, w1, w2 }
    private static final String[][] MATERIALS = {
        {"leather",    "wooden",    "100", "30",  "0"},
        {"chainmail",  "stone",     "50",  "70",  "0"},
        {"iron",       "iron",      "10",  "150", "100"},
        {"golden",     "golden",    "50",  "100", "50"},
        {"diamond",    "diamond",   "0",   "10",  "50"},
        {"netherite",  "netherite", "0",   "0",   "1"},
    };

    /**
     * Builds 93 records. Each of the six materials gives 4 armour pieces plus 5 tools in each
     * hand, 84 in total. Then come 3 off-hand items and 6 empty-hand entries.
     */
    private static List<EquipmentEntry> create() {
      List<EquipmentEntry> list = new ArrayList<>();

      // ===== 材质装备 =====
      for (String[] mat : MATERIALS) {
        String armorMat = mat[0];
        String toolMat = mat[1];
        // The weights sit as strings beside the material names and are parsed here. A non-numeric
        // cell would throw while the class is being initialised.
        int w0 = Integer.parseInt(mat[2]);
        int w1 = Integer.parseInt(mat[3]);
        int w2 = Integer.parseInt(mat[4]);

        // 盔甲：4 件，权重 = 材质权重
        for (String part : ARMOR_PARTS) {
          add(list, "minecraft:" + armorMat + part, 0, w0, w1, w2);
        }

        // 工具：按比例分配权重，左右手逐件生成
        for (int i = 0; i < TOOL_NAMES.length; i++) {
          // Integer division truncates. Iron's second weight gives 150 × 7 / 10 = 105 for the axe,
          // while netherite's third weight gives 1 × 7 / 10 = 0, so the netherite axe gets weight
          // 0 there.
          int tw0 = w0 * TOOL_RATIOS[i] / 10;
          int tw1 = w1 * TOOL_RATIOS[i] / 10;
          int tw2 = w2 * TOOL_RATIOS[i] / 10;
          String toolId = "minecraft:" + toolMat + TOOL_NAMES[i];
          // The same tool gets identical weights in each hand, but as two separate records.
          add(list, toolId, "main_hand", 0, tw0, tw1, tw2);
          add(list, toolId, "off_hand", 0, tw0, tw1, tw2);
        }
      }

      // ===== 副手独立物品 =====
      add(list, "minecraft:flint_and_steel", "off_hand", 0, 50, 50, 20);
      // The shield unlocks at difficulty 1 and the totem at 2; every other default unlocks at 0.
      add(list, "minecraft:shield",          "off_hand", 1, 10, 50, 50);
      add(list, "minecraft:totem_of_undying", "off_hand", 2, 0, 0, 30);

      // ===== 仅空手位置 =====
      {
          // Compared with item weights, these empty entries dominate the first two values.
          // Example: on the head, empty has 2000 against leather's 100 and chainmail's 50. At the
          // third value, empty is 0 for these five slots.
          String[] emptySlots = {"head", "chest", "legs", "feet", "main_hand"};
          for (String slot : emptySlots) {
              add(list, "", slot, 0, 2000, 700, 0);
          }
          // Off-hand is the only slot whose empty entry keeps a non-zero third weight, 300.
          add(list, "", "off_hand", 0, 2000, 700, 300);
      }

      return list;
    }

    /** 创建带 slot 的装备条目 */
    private static void add(List<EquipmentEntry> list, String item, String slot, int unlockDifficulty, int w0, int w1, int w2) {
      list.add(new EquipmentEntry(item, slot, unlockDifficulty, new int[]{w0, w1, w2}, false));
    }

    /** 创建不带 slot 的装备条目（用于盔甲） */
    private static void add(List<EquipmentEntry> list, String item, int unlockDifficulty, int w0, int w1, int w2) {
      // A null slot is what buildEntries treats as leaving the slot unset.
      add(list, item, null, unlockDifficulty, w0, w1, w2);
    }
  }
}
