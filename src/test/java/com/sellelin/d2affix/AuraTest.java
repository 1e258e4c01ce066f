/*
 * Drives the aura affixes through a shared test world. Each test spawns plain entities, attaches
 * affixes to a holder with AffixManager, advances the world with TestWorld.tick, and then reads
 * effects, attributes, health and particle counts. The after-each hook clears the world, so
 * entities and tick timing from one test never carry into the next. The last test rewrites the
 * faction config file, reloads it, and defines FactionManager again in a loader of its own to run
 * its first load.
 */
package com.sellelin.d2affix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.affix.AffixManager;
import com.sellelin.d2affix.core.affix.Affixes;
import com.sellelin.d2affix.core.config.FactionConfig;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.world.entity.faction.FactionManager;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 7: aura holders tick, allies and enemies in range get effects, damage and heals. */
class AuraTest {
    @AfterEach
    void clear() {
        TestWorld.clear();
    }

    private static LivingEntity holder(String type, Affix affix) {
        // Places the holder at the origin, so the x positions the tests pass to spawnPlain are its
        // distances along the x axis.
        return holder(type, affix, 0);
    }

    private static LivingEntity holder(String type, Affix affix, double x) {
        LivingEntity holder = TestWorld.spawnPlain(type, x, 64, 0);
        AffixManager.attach(holder, affix);
        // Zeroing crit chance keeps random crits out of the damage and heal amounts compared
        // below.
        holder.m_21051_(D2Attributes.CRIT_CHANCE.get()).setBaseValue(0);
        return holder;
    }

    /** Sets FactionManager up afresh in a loader of its own, as its first use in a game does. */
    private static Object freshFactionManager() throws Exception {
        String name = FactionManager.class.getName();
        ClassLoader parent = FactionManager.class.getClassLoader();
        byte[] bytes;
        // Reads the class file bytes through the parent loader so the same class can be defined a
        // second time.
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        // The child loader defines only FactionManager from those bytes and delegates every other
        // name to the parent, so the fresh class still sees the mod's registries and the reloaded
        // config.
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) return super.loadClass(n, resolve);
                // findLoadedClass stops a second request for the name from defining the class
                // again, which defineClass would reject with a LinkageError.
                Class<?> loaded = findLoadedClass(n);
                return loaded != null ? loaded : defineClass(n, bytes, 0, bytes.length);
            }
        };
        // Passing true initialises the class, running its static setup. INSTANCE is read by
        // reflection because the fresh class is not the FactionManager type the test was compiled
        // against.
        return Class.forName(name, true, fresh).getField("INSTANCE").get(null);
    }

    private static void kill(LivingEntity e) {
        // 1000 generic damage is far above the health of the mobs used here, so one call kills the
        // target.
        e.m_6469_(e.m_269291_().generic(), 1000);
    }

    @Test
    void mightAuraBuffsAlliesAndRedemptionHealsOnNearbyDeath() {
        LivingEntity holder = holder("zombie", Affixes.MIGHT_AURA);
        AffixManager.attach(holder, Affixes.REDEMPTION_AURA);
        LivingEntity ally = TestWorld.spawnPlain("zombie", 12, 64, 0);
        LivingEntity enemy = TestWorld.spawnPlain("villager", 5, 64, 0);
        LivingEntity far = TestWorld.spawnPlain("villager", 13, 64, 0); // outside redemption's 10 at difficulty 0
        // Attack is read before any tick so the buff can be seen as a rise.
        double attack = ally.m_21133_(Attributes.f_22281_);
        // The dust count is a baseline: the aura ring is checked only by the count rising above
        // it.
        int rings = TestWorld.level().getParticleCounts().getOrDefault("minecraft:dust", 0);
        TestWorld.tick(10);
        assertTrue(ally.m_21023_(D2MobEffects.MIGHT_AURA.get()));
        assertTrue(ally.m_21133_(Attributes.f_22281_) > attack);
        assertFalse(enemy.m_21023_(D2MobEffects.MIGHT_AURA.get()));
        assertTrue(TestWorld.level().getParticleCounts().get("minecraft:dust") > rings);

        // Health is lowered to 5 so a heal shows. Killing the far villager must leave 5, while
        // killing the enemy in range must raise it to 7, a heal of 2.
        holder.m_21153_(5);
        kill(far);
        assertEquals(5, holder.m_21223_(), 1e-4);
        kill(enemy);
        assertEquals(7, holder.m_21223_(), 1e-4);
    }

    @Test
    void holyAuraScansEvery10TicksAndHurtsEvery30WithDistanceAttenuation() {
        holder("zombie", Affixes.HOLY_FREEZE_AURA);
        LivingEntity near = TestWorld.spawnPlain("villager", 0, 64, 0);
        LivingEntity mid = TestWorld.spawnPlain("villager", 7.5, 64, 0);
        LivingEntity corner = TestWorld.spawnPlain("villager", 14, 64, 14);
        // After nine ticks nothing is applied yet; the debuff first appears on the tenth tick, the
        // first scan.
        TestWorld.tick(9);
        assertFalse(near.m_21023_(D2MobEffects.HOLY_FREEZE_AURA_DEBUFF.get()));
        TestWorld.tick(1);
        // corner at (14, 64, 14) is still inside the scan.
        assertTrue(corner.m_21023_(D2MobEffects.HOLY_FREEZE_AURA_DEBUFF.get()));
        // Health stays full through tick 29; the first hurt lands on tick 30.
        TestWorld.tick(19);
        assertEquals(20, near.m_21223_(), 1e-6);
        TestWorld.tick(1);
        // lost is the damage taken at distance 0 and is the unit for the ratios: mid at 7.5 takes
        // 0.75 of it and corner takes 0.5.
        float lost = 20 - near.m_21223_();
        assertTrue(lost > 0);
        assertEquals(0.75, (20 - mid.m_21223_()) / lost, 1e-3);
        assertEquals(0.5, (20 - corner.m_21223_()) / lost, 1e-3);
        // The next hurt comes 30 ticks later. Through tick 59 health stays at 20 - lost, and on
        // tick 60 it drops by lost again.
        TestWorld.tick(29);
        assertEquals(20 - lost, near.m_21223_(), 1e-5);
        TestWorld.tick(1);
        assertEquals(20 - 2 * lost, near.m_21223_(), 1e-4);
    }

    @Test
    void sanctuaryHurtsUndeadEnemiesAndSparesTheLiving() {
        // An iron golem holder: the zombie, as an undead enemy, is hurt; the pig keeps its full 10
        // health and gets no buff; the villager gets the buff.
        holder("iron_golem", Affixes.SANCTUARY_AURA);
        LivingEntity zombie = TestWorld.spawnPlain("zombie", 3, 64, 0);
        LivingEntity pig = TestWorld.spawnPlain("pig", 0, 64, 3);
        LivingEntity villager = TestWorld.spawnPlain("villager", -3, 64, 0);
        TestWorld.tick(30);
        assertTrue(zombie.m_21223_() < 20);
        assertEquals(10, pig.m_21223_(), 1e-6);
        assertTrue(villager.m_21023_(D2MobEffects.SANCTUARY_AURA_BUFF.get()));
        assertFalse(pig.m_21023_(D2MobEffects.SANCTUARY_AURA_BUFF.get()));
    }

    @Test
    void prayerHealsEachHolderAndItsAllyEveryFourthScanOfItsOwn() {
        // Two holders 100 blocks apart, each with an ally 4 blocks away, so each holder only
        // reaches itself and its own ally.
        List<LivingEntity> healed = List.of(holder("zombie", Affixes.PRAYER_AURA), holder("zombie", Affixes.PRAYER_AURA, 100),
                TestWorld.spawnPlain("zombie", 4, 64, 0), TestWorld.spawnPlain("zombie", 104, 64, 0));
        // Health is set to 10 so that heals show.
        healed.forEach(e -> e.m_21153_(10));
        TestWorld.tick(39);
        healed.forEach(e -> assertEquals(10, e.m_21223_(), 1e-6));
        // 1 a heal at difficulty 0, on the 4th and 8th scans
        TestWorld.tick(41);
        healed.forEach(e -> assertEquals(12, e.m_21223_(), 1e-6));
    }

    @Test
    void holyAuraAddsBonusDamageOnlyToHitsOfABuffedHolder() {
        LivingEntity buffed = holder("zombie", Affixes.HOLY_FREEZE_AURA);
        // This second holder, 2 blocks from the first, is what gives the first holder the buff.
        // lone, at x 100, has no other holder near and stays unbuffed.
        holder("zombie", Affixes.HOLY_FREEZE_AURA, 2);
        LivingEntity lone = holder("zombie", Affixes.HOLY_FREEZE_AURA, 100);
        LivingEntity v1 = TestWorld.spawnPlain("villager", 1, 64, 5);
        LivingEntity v2 = TestWorld.spawnPlain("villager", 101, 64, 5);
        TestWorld.tick(10);
        assertTrue(buffed.m_21023_(D2MobEffects.HOLY_FREEZE_AURA_BUFF.get()));
        assertFalse(lone.m_21023_(D2MobEffects.HOLY_FREEZE_AURA_BUFF.get()));
        v1.m_6469_(buffed.m_269291_().m_269333_(buffed), 10);
        v2.m_6469_(lone.m_269291_().m_269333_(lone), 10);
        // Both holders hit a villager for 10. lone's hit does exactly 10, and the buffed holder's
        // hit must do more than 10.4.
        assertEquals(10, 20 - v2.m_21223_(), 1e-4);
        assertTrue(20 - v1.m_21223_() > 10.4);
    }

    @Test
    void anUnparsableFactionTagIsSkippedWhenTheManagerFirstLoads() throws Exception {
        Path config = FMLPaths.CONFIGDIR.get().resolve("d2affix/faction_settings.json");
        // The current file text is saved so the finally block can write it back and reload,
        // leaving later tests the original config.
        String saved = Files.readString(config);
        // One tag that cannot be parsed and one valid tag. A fresh FactionManager must still be
        // created with this config.
        Files.writeString(config, "{\"enabledTags\": [\"Bad Tag\", \"d2affix:villager\"]}");
        try {
            FactionConfig.INSTANCE.load();
            assertNotNull(freshFactionManager());
        } finally {
            Files.writeString(config, saved);
            FactionConfig.INSTANCE.load();
        }
    }
}
