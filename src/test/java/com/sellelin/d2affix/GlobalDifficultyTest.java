/*
 * Kills bosses in the test world, by a player or by another mob, and reads the global difficulty,
 * the messages broadcast by the player list and the saved record. The after-each hook unloads the
 * record, sets difficulty to 0 and clears the world, so each test starts at level 0 with no boss
 * killed. The last test builds a second server to show the difficulty is read per world, then
 * makes the first one current again.
 */
package com.sellelin.d2affix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.core.affix.Affixes;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 10: boss kills by a player raise the global difficulty, which the affixes read. */
class GlobalDifficultyTest {
    /**
     * Tests take this list's size before a kill and compare it after.
     */
    private final List<Component> broadcasts = TestWorld.server().m_6846_().getBroadcasts();

    @AfterEach
    void reset() {
        TestWorld.level().m_8895_().unload(); // a fresh record: level 0, no boss killed
        GlobalDifficulty.setDifficulty(0);
        TestWorld.clear();
    }

    private static void kill(String boss, DamageSource source) {
        LivingEntity entity = TestWorld.spawnPlain(boss, 0, 64, 0);
        entity.m_6469_(source, 1.0E6F);
        // Fails, naming the boss, if the entity survived.
        assertFalse(entity.m_6084_(), boss);
    }

    private static DamageSource by(LivingEntity killer) {
        // A player killer gives a player-attack source, and any other killer a mob-attack source.
        // Only player kills raise the level.
        return killer instanceof ServerPlayer p ? TestWorld.level().m_269111_().playerAttack(p) : TestWorld.level().m_269111_().m_269333_(killer);
    }

    @Test
    void playerKillsOfWitherAndDragonRaiseDifficultyAndAffixesFollow() {
        ServerPlayer player = TestWorld.spawnPlain("player", 3, 64, 0);
        int before = broadcasts.size();
        kill("wither", by(player));
        assertEquals(1, GlobalDifficulty.getDifficulty());
        assertEquals("The world grows more dangerous: difficulty has increased!", broadcasts.get(before).getString());
        // The broadcast must also be the last message the player received.
        assertEquals(broadcasts.get(before), player.getMessages().get(player.getMessages().size() - 1));
        kill("ender_dragon", by(player));
        assertEquals(2, GlobalDifficulty.getDifficulty());
        assertEquals(before + 2, broadcasts.size());

        // Both factories return null, so this only finds the record the kills already created
        // under that name.
        SavedData data = TestWorld.level().m_8895_().m_164861_(t -> null, () -> null, "d2affix_global_difficulty");
        CompoundTag saved = data.m_7176_(new CompoundTag());
        // Level 2 and both boss flags are written.
        assertEquals(2, saved.m_128451_("level"));
        assertTrue(saved.m_128471_("killedWither") && saved.m_128471_("killedDragon"));

        // stone_skin multiplies armour by 1 + (1.0, 1.5, 2.0) by difficulty: the zombie's 2 becomes 6
        LivingEntity zombie = TestWorld.spawnPlain("zombie", 6, 64, 0);
        // Runs the affix's spawn hook directly instead of spawning an elite.
        Affixes.STONE_SKIN.components().forEach(c -> c.onSpawn(zombie));
        assertEquals(6.0, zombie.m_21133_(Attributes.f_22284_), 1e-9);
    }

    @Test
    void onlyTheFirstPlayerKillOfEachBossCountsUpToTwo() {
        // A zombie's kill of the wither leaves the level at 0.
        kill("wither", by(TestWorld.spawnPlain("zombie", 3, 64, 0)));
        assertEquals(0, GlobalDifficulty.getDifficulty());
        ServerPlayer player = TestWorld.spawnPlain("player", 3, 64, 3);
        kill("wither", by(player));
        // A second wither kill by the same player does not count again.
        kill("wither", by(player));
        assertEquals(1, GlobalDifficulty.getDifficulty());

        // With the level already at 2, the first dragon kill neither raises it nor broadcasts.
        GlobalDifficulty.setDifficulty(2);
        int before = broadcasts.size();
        kill("ender_dragon", by(player));
        assertEquals(2, GlobalDifficulty.getDifficulty());
        assertEquals(before, broadcasts.size());
    }

    @Test
    void aNewWorldReadsItsOwnRecord() {
        GlobalDifficulty.setDifficulty(2);
        MinecraftServer first = TestWorld.server();
        try {
            // Building a new server replaces the current one. Difficulty then reads 0 from that
            // server's fresh record, and the kill broadcasts only on it.
            List<Component> news = new MinecraftServer().m_6846_().getBroadcasts();
            assertEquals(0, GlobalDifficulty.getDifficulty());
            kill("wither", by(TestWorld.spawnPlain("player", 3, 64, 0)));
            assertEquals(1, GlobalDifficulty.getDifficulty());
            assertEquals(1, news.size());
        } finally {
            // Restored in finally so later tests use the shared server again.
            ServerLifecycleHooks.setCurrentServer(first);
        }
    }
}
