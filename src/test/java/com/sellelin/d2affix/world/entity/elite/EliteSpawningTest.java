/*
 * Drives elite processing by adding entities to the test level and reading back what the join
 * handling wrote into their NBT, attributes, gear and names. Tests mark a mob with an elite type
 * and presets through NbtUtil before m_7967_ adds it, and processing records each finished step so
 * that the chain can be checked step by step. The fields snapshot the static EliteWhitelist sets,
 * and reset restores them along with difficulty 0, the plains biome and an empty level, because
 * tests change all four global states.
 */
package com.sellelin.d2affix.world.entity.elite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.affix.AffixManager;
import com.sellelin.d2affix.core.config.EliteWhitelist;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.world.entity.elite.process.EliteProcessors;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 5: living entities joining the overworld become elites. */
class EliteSpawningTest {
    /**
     * Captured per test instance before the test body replaces the static sets, so reset can put
     * back the configured lists.
     */
    private final Set<String> whitelist = EliteWhitelist.whitelist, blacklist = EliteWhitelist.blacklist;

    @AfterEach
    void reset() {
        EliteWhitelist.whitelist = whitelist;
        EliteWhitelist.blacklist = blacklist;
        // Difficulty and biome are level-wide; without restoring them, a later test would inherit
        // the cold-biome boost or higher-difficulty scaling.
        GlobalDifficulty.setDifficulty(0);
        TestWorld.level().setBiome(biome("plains"));
        TestWorld.clear();
    }

    static ResourceKey<Biome> biome(String id) {
        // Builds the biome key from a bare id, so "plains" resolves in the default namespace.
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id));
    }

    /** Adds a mob carrying the given preset type, as a spawner or another mod would. */
    static LivingEntity spawnAs(String entity, String type) {
        LivingEntity mob = TestWorld.create(entity, 0, 64, 0);
        // The type has to be written before the entity is added, because processing happens when
        // it joins.
        NbtUtil.setEliteType(mob, type);
        TestWorld.level().m_7967_(mob);
        return mob;
    }

    @Test
    void presetSuperUniqueComesOutWithAffixesMinionsModifiersGearAndName() {
        LivingEntity boss = spawnAs("zombie", "bonebreaker");

        assertEquals("bonebreaker", NbtUtil.getEliteType(boss));
        assertTrue(NbtUtil.isEliteProcessed(boss));
        // All five steps of the chain must be recorded as complete.
        for (String step : new String[]{"fill_affixes", "spawn_minions", "apply_attributes", "apply_equipment", "rename"}) {
            assertTrue(NbtUtil.isStepCompleted(boss, step), step);
        }
        List<Affix> affixes = AffixManager.getEntries(boss);
        assertEquals(2, affixes.size());
        // The preset fixes the first affix; the second is rolled from the three listed candidates.
        assertEquals("spectral_hit", affixes.get(0).id());
        assertTrue(List.of("extra_strong", "extra_fast", "stone_skin").contains(affixes.get(1).id()));

        // The f_22276_ modifier whose name starts with the type id must have amount 0.5.
        assertEquals(0.5, boss.m_21051_(Attributes.f_22276_).getModifiers().stream()
                .filter(m -> m.getName().startsWith("bonebreaker")).findFirst().orElseThrow().m_22218_());
        // The boosted maximum reaches at least 30 and the current value is raised to match it.
        assertTrue(boss.m_21233_() >= 30);
        assertEquals(boss.m_21233_(), boss.m_21223_());
        // The preset weapon goes in the main hand with a drop chance of 0.
        assertEquals(Items.f_42420_, boss.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        assertEquals(0, ((Mob) boss).getDropChance(EquipmentSlot.MAINHAND));

        assertEquals("Bonebreaker", boss.m_7755_().getString());
        assertEquals(List.of(ChatFormatting.RED), ((MutableComponent) boss.m_7755_()).getStyle());
        assertTrue(boss.isCustomNameVisible());

        // Every other entity in the level is a minion: three of them, each typed "minion" with its
        // attribute step done, at 14, and named after the boss with "'s Minion".
        List<Entity> minions = TestWorld.level().getEntities().stream().filter(e -> e != boss).toList();
        assertEquals(3, minions.size());
        for (Entity e : minions) {
            LivingEntity minion = (LivingEntity) e;
            assertEquals("minion", NbtUtil.getEliteType(minion));
            assertTrue(NbtUtil.isStepCompleted(minion, "apply_attributes"));
            assertEquals(14, minion.m_21223_(), 1e-4);
            assertEquals("Bonebreaker's Minion", minion.m_7755_().getString());
        }
    }

    @Test
    void commonZombieIsHalvedOnDifficultyZeroAndProcessedOnlyOnce() {
        LivingEntity zombie = spawnAs("zombie", "common");
        // On difficulty 0 a common zombie ends at 10 for both values, half of 20, and gets no
        // custom name.
        assertEquals(10, zombie.m_21223_(), 1e-4);
        assertEquals(10, zombie.m_21233_(), 1e-4);
        assertNull(zombie.getCustomName());

        LivingEntity champion = TestWorld.create("zombie", 0, 64, 0);
        NbtUtil.setEliteType(champion, "champion");
        // A minion count of 0 keeps the level to the champion alone.
        NbtUtil.setPresetMinionCount(champion, 0);
        TestWorld.level().m_7967_(champion);
        List<String> affixes = NbtUtil.getAffixIds(champion);
        float max = champion.m_21233_();
        // Saved entities join again when their chunk loads.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(champion, TestWorld.level()));
        // After the repeated join, allocate must still report true while the single affix and the
        // maximum stay exactly as they were, so nothing is rolled or scaled twice.
        assertTrue(EliteAllocator.allocate(champion));
        assertEquals(1, affixes.size());
        assertEquals(affixes, NbtUtil.getAffixIds(champion));
        assertEquals(max, champion.m_21233_());
    }

    @Test
    void eligibilityBlacklistBeatsWhitelistWildcardsAndEnemyByDefault() {
        // With the configured lists, iron_golem is processed while pig and vex are not.
        assertTrue(NbtUtil.isEliteProcessed(TestWorld.spawn("iron_golem", 0, 64, 0)));
        assertFalse(NbtUtil.isEliteProcessed(TestWorld.spawn("pig", 0, 64, 0)));
        assertFalse(NbtUtil.isEliteProcessed(TestWorld.spawn("vex", 0, 64, 0)));

        // The wildcard admits cow, but blacklist entries beat it for pig and for zombie, even
        // though zombie is also whitelisted by name.
        EliteWhitelist.whitelist = Set.of("minecraft:*", "minecraft:zombie");
        EliteWhitelist.blacklist = Set.of("minecraft:pig", "minecraft:zombie");
        assertTrue(NbtUtil.isEliteProcessed(TestWorld.spawn("cow", 0, 64, 0)));
        assertFalse(NbtUtil.isEliteProcessed(TestWorld.spawn("pig", 0, 64, 0)));
        assertFalse(NbtUtil.isEliteProcessed(TestWorld.spawn("zombie", 0, 64, 0)));

        EliteWhitelist.whitelist = Set.of();
        // An empty whitelist with a blacklist wildcard excludes both skeleton and player.
        EliteWhitelist.blacklist = Set.of("minecraft:*");
        assertFalse(NbtUtil.isEliteProcessed(TestWorld.spawn("skeleton", 0, 64, 0)));
        assertFalse(NbtUtil.isEliteProcessed(TestWorld.spawn("player", 0, 64, 0)));
    }

    @Test
    void presetsWinOverTheTypesRolls() {
        LivingEntity mob = TestWorld.create("zombie", 0, 64, 0);
        NbtUtil.setEliteType(mob, "super_unique");
        // The unknown affix id is dropped, leaving only cold_enchanted.
        NbtUtil.setPresetAffixes(mob, List.of("cold_enchanted", "no_such_affix"));
        NbtUtil.setPresetEquipment(mob, List.of(new ItemStack(Items.f_42740_)));
        NbtUtil.setPresetName(mob, "{\"text\":\"Bob\"}");
        // Multiplier 1.0 on f_22276_ doubles the zombie's 20 to the 40 checked below.
        NbtUtil.setPresetAttributeMultiplier(mob, Attributes.f_22276_, 1.0);
        NbtUtil.setPresetMinionCount(mob, 0);
        TestWorld.level().m_7967_(mob);

        assertEquals(List.of("cold_enchanted"), NbtUtil.getAffixIds(mob));
        // Cold enchanted gives a full cold resistance, hence the immunity.
        assertTrue(mob.m_21023_(D2MobEffects.COLD_RESISTANCE.get()));
        // A lone offhand preset is moved to the main hand; no other slot is rolled.
        assertEquals(Items.f_42740_, mob.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot != EquipmentSlot.MAINHAND) assertTrue(mob.m_6844_(slot).m_41619_(), slot.name());
        }
        assertEquals("Bob", mob.m_7755_().getString());
        assertEquals(40, mob.m_21223_(), 1e-4);
        // A minion count of 0 means the level holds this mob alone.
        assertEquals(List.of(mob), TestWorld.level().getEntities());

        // A preset name in plain text, not component JSON, is used as it is.
        LivingEntity plain = TestWorld.create("zombie", 0, 64, 0);
        NbtUtil.setEliteType(plain, "super_unique");
        NbtUtil.setPresetName(plain, "Bob the Brute");
        NbtUtil.setPresetMinionCount(plain, 0);
        TestWorld.level().m_7967_(plain);
        assertEquals("Bob the Brute", plain.m_7755_().getString());
    }

    @Test
    void biomeBoostCanCompleteAResistanceAndBossesTakeSuperUniqueModifiers() {
        GlobalDifficulty.setDifficulty(2);
        TestWorld.level().setBiome(biome("snowy_plains"));
        LivingEntity mob = TestWorld.create("zombie", 0, 64, 0);
        NbtUtil.setEliteType(mob, "champion");
        NbtUtil.setPresetAffixes(mob, List.of("magic_resistant"));
        NbtUtil.setPresetMinionCount(mob, 0);
        TestWorld.level().m_7967_(mob);
        // 0.6 from the affix plus 0.4 from the cold biome on difficulty 2, capped at 0.75: full.
        assertEquals(0.75, mob.m_21133_(D2Attributes.COLD_RESISTANCE.get()), 1e-6);
        assertTrue(mob.m_21023_(D2MobEffects.COLD_RESISTANCE.get()));
        // Fire resistance stays at the affix's 0.6 with no biome share, and no poison immunity
        // effect appears.
        assertEquals(0.6, mob.m_21133_(D2Attributes.FIRE_RESISTANCE.get()), 1e-6);
        assertFalse(mob.m_21023_(D2MobEffects.POISON_RESISTANCE.get()));

        GlobalDifficulty.setDifficulty(0);
        LivingEntity wither = spawnAs("wither", "common");
        // A wither typed only "common" still gets 1.5 times its 300, so bosses take the
        // super-unique modifiers whatever their type.
        assertEquals(300 * 1.5, wither.m_21223_(), 1e-3);
    }

    @Test
    void zeroWeightsAreNeverRolledAndUserTypesExtendBuiltInOnes() throws Exception {
        // Type files go in the game directory under config/d2affix/elite_types; each written path
        // is collected for the cleanup in the finally block.
        Path dir = FMLPaths.GAMEDIR.get().resolve("config/d2affix/elite_types");
        Files.createDirectories(dir);
        List<Path> files = new ArrayList<>();
        // The user replaces every built-in type but "minion" (already weight 0) by one of weight 0.
        for (EliteType type : EliteTypeLoader.getAll()) {
            if (!type.id().equals("minion")) {
                // Each override keeps the built-in id but sets weight [0].
                files.add(Files.writeString(dir.resolve(type.id() + ".json"), "{\"id\": \"" + type.id() + "\", \"weight\": [0]}"));
            }
        }
        // brute extends minion with weight 1, which makes it the only type that can be rolled.
        Path brute = Files.writeString(dir.resolve("brute.json"), "{\"id\": \"brute\", \"extends\": \"minion\", \"weight\": [1]}");
        files.add(brute);
        try {
            // The written files take effect only after a reload.
            EliteTypeLoader.reload();
            LivingEntity zombie = TestWorld.spawn("zombie", 0, 64, 0);
            assertEquals("brute", NbtUtil.getEliteType(zombie));
            // The minion's modifiers and step chain come with the parent.
            assertEquals(14, zombie.m_21223_(), 1e-4);
            assertTrue(NbtUtil.isStepCompleted(zombie, "rename"));
            assertFalse(NbtUtil.isStepCompleted(zombie, "fill_affixes"));

            // An empty chain registered for the type turns its processing off.
            EliteProcessors.registerProcessorChain("brute", List.of());
            LivingEntity plain = TestWorld.spawn("zombie", 0, 64, 0);
            assertEquals("brute", NbtUtil.getEliteType(plain));
            assertFalse(NbtUtil.isStepCompleted(plain, "fill_affixes"));
            assertFalse(NbtUtil.isStepCompleted(plain, "apply_attributes"));
            // 20 is the zombie's unmodified value, so the attribute step did not run.
            assertEquals(20, plain.m_21233_(), 1e-4);

            Files.delete(brute);
            // With brute gone, every remaining weight is 0.
            EliteTypeLoader.reload();
            // Every weight is 0 now: the fallback is common, whatever its weight.
            assertEquals("common", NbtUtil.getEliteType(TestWorld.spawn("zombie", 0, 64, 0)));
        } finally {
            // Deleting every written file and reloading restores the built-in types for later
            // tests, even when an assertion failed.
            for (Path file : files) Files.deleteIfExists(file);
            EliteTypeLoader.reload();
        }
    }
}
