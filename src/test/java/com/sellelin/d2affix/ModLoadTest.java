/*
 * Checks what the host's mod loading left in place before any test: registry entries under
 * d2affix, config files written with defaults, and elite types loaded from the built-ins. The last
 * test writes user type files into the config folder and reloads the loader to check that types
 * inherit from champion. Its finally block deletes those files and reloads again, so later tests
 * see only the built-ins.
 */
package com.sellelin.d2affix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.sellelin.d2affix.world.entity.elite.EliteType;
import com.sellelin.d2affix.world.entity.elite.EliteTypeLoader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the host has loaded the mod before any test runs. */
class ModLoadTest {
    private static ResourceLocation id(String path) {
        return new ResourceLocation("d2affix", path);
    }

    @Test
    void registriesHoldTheModsEntries() {
        assertTrue(ForgeRegistries.ATTRIBUTES.containsKey(id("fire_resistance")));
        assertTrue(ForgeRegistries.ATTRIBUTES.containsKey(id("thorns")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(id("amplify_damage")));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(id("thorns_aura")));
        assertTrue(ForgeRegistries.ENCHANTMENTS.containsKey(id("cold_protection")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(id("charged_bolt")));
        long potions = ForgeRegistries.POTIONS.getKeys().stream().filter(k -> k.m_135827_().equals("d2affix")).count();
        // Ten potions: five elements, each in a short and a long form.
        assertEquals(10, potions);
    }

    @Test
    void configFilesAreWrittenWithDefaultsAndReadBack() throws Exception {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("d2affix");
        for (String name : new String[]{"equipment_params", "elite_whitelist", "faction_settings"}) {
            Path file = dir.resolve(name + ".json");
            assertTrue(Files.exists(file), name);
            // Parsing throws on a file that is not valid JSON, which fails the test.
            JsonParser.parseString(Files.readString(file));
        }
        assertTrue(Files.readString(dir.resolve("elite_whitelist.json")).contains("minecraft:iron_golem"));
    }

    @Test
    void builtinTypesLoadAndUserFilesExtendThem() throws Exception {
        for (String type : new String[]{"common", "champion", "unique", "super_unique", "minion", "rakanishu"}) {
            assertNotNull(EliteTypeLoader.getById(type), type);
        }
        Path userDir = FMLPaths.GAMEDIR.get().resolve("config/d2affix/elite_types");
        Files.createDirectories(userDir);
        List<Path> files = new ArrayList<>();
        // test_brute names its own id and extends champion, changing only the colour.
        files.add(Files.writeString(userDir.resolve("test_brute.json"), "{\"id\": \"test_brute\", \"extends\": \"champion\", \"color\": \"red\"}"));
        // A chain of eight, each type extending the one before; the folder lists them in any order.
        for (int i = 0; i < 8; i++) {
            String parent = i == 0 ? "champion" : "test_p" + (i - 1);
            files.add(Files.writeString(userDir.resolve("test_p" + i + ".json"), "{\"extends\": \"" + parent + "\"}"));
        }
        // Saved as Latin-1, so they cannot be read as UTF-8.
        for (String name : new String[]{"test_latin1_a", "test_latin1_b"}) {
            // These two files fall outside the checked sublist; the reload only has to get through
            // them without failing.
            files.add(Files.write(userDir.resolve(name + ".json"), "{\"color\": \"caf\u00e9\"}".getBytes(StandardCharsets.ISO_8859_1)));
        }
        try {
            EliteTypeLoader.reload();
            EliteType brute = EliteTypeLoader.getById("test_brute");
            EliteType champion = EliteTypeLoader.getById("champion");
            assertNotNull(brute);
            assertEquals("champion", EliteTypeLoader.getExtendsId("test_brute"));
            assertEquals(champion.affixPool(), brute.affixPool());
            assertEquals(champion.weight(), brute.weight());
            // The first nine files are test_brute and test_p0 to test_p7. The test derives each
            // type id from its file name, and each type must end up with champion's affix pool, so
            // the whole eight-deep chain resolves.
            for (Path file : files.subList(0, 9)) {
                String type = file.getFileName().toString().replace(".json", "");
                assertEquals(champion.affixPool(), EliteTypeLoader.getById(type).affixPool(), type);
            }
        } finally {
            // Deleting every written file and reloading puts the loader back to the built-in
            // types.
            for (Path file : files) Files.delete(file);
            EliteTypeLoader.reload();
        }
    }
}
