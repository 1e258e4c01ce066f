/*
 * Template for JSON config singletons stored in a d2affix folder inside the Forge config
 * directory. load() creates the folder, writes defaults only when the file is absent, and then
 * always reads the file back. This way a fresh default file goes through the same parsing as a
 * user-edited one.
 */
package com.sellelin.d2affix.core.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * 配置文件基类 — 提取所有配置单例共有的加载模板方法。
 *
 * <p>子类只需实现 {@link #readAndParse()} 和 {@link #createDefaultConfig()}，
 * {@link #load()} 会自动处理目录创建、文件存在检查等公共逻辑。
 */
public abstract class BaseConfig {

  /**
   * One pretty-printing Gson shared by every subclass, used for both writing defaults and reading
   * files.
   */
  protected static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Logger LOGGER = LogUtils.getLogger();

  protected Path configPath;

  public BaseConfig(String fileName) {
    // Example: the name "faction_settings" resolves to d2affix/faction_settings.json inside the
    // config directory.
    this.configPath = FMLPaths.CONFIGDIR.get().resolve("d2affix").resolve(fileName + ".json");
  }

  /**
   * 公共加载入口 — 确保目录存在、文件存在，然后委托给子类解析。
   */
  public void load() {
    ensureDirectory();
    if (!Files.exists(configPath)) {
      createDefaultConfig();
    }
    readAndParse();
  }

  /** 子类实现：读取并解析配置文件 */
  protected abstract void readAndParse();

  /** 子类实现：将默认值写入配置文件 */
  protected abstract void createDefaultConfig();

  /** 确保 config/d2affix/ 目录存在 */
  public void ensureDirectory() {
    try {
      // A failure here is only logged, and load() carries on. The later write and read then fail
      // inside the subclass, and the shown subclasses log those failures too.
      Files.createDirectories(configPath.getParent());
    } catch (IOException e) {
      LOGGER.error("[D2 Affix] Failed to create config directory: {}", configPath.getParent());
    }
  }
}
