/*
 * Spawns charged bolts into the test level and advances it with TestWorld.tick to see where and
 * when they burst. fire builds a bolt through ChargedBolt.shoot with damage 4, sets its owner with
 * m_5602_ and adds it; the owner matters because the owner's allies are passed over. The last test
 * instead hurts a lightning-enchanted zombie and inspects the bolts it releases.
 */
package com.sellelin.d2affix.world.entity.projectile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.affix.AffixManager;
import com.sellelin.d2affix.core.affix.Affixes;
import com.sellelin.d2affix.registry.D2Attributes;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 17: the charged bolt flying, bouncing and bursting as the level ticks it. */
public class ChargedBoltTest {
    @AfterEach
    void clear() { TestWorld.clear(); }

    static LivingEntity mob(String type, double x, double z) { return TestWorld.spawnPlain(type, x, 64, z); }

    static ChargedBolt fire(LivingEntity owner, Vec3 from, Vec3 velocity, float maxDistance) {
        ChargedBolt bolt = ChargedBolt.shoot(TestWorld.level(), from, velocity, 4, maxDistance);
        bolt.m_5602_(owner);
        TestWorld.level().m_7967_(bolt);
        return bolt;
    }

    static boolean hurt(LivingEntity e) { return e.m_21223_() < e.m_21233_(); }

    @Test
    void burstsOnNonAllyInItsPathAndAtItsDistance() {
        LivingEntity zombie = mob("zombie", 0, 0), husk = mob("husk", 2, 0), villager = mob("villager", 5, 0);
        zombie.m_21051_(D2Attributes.CRIT_CHANCE.get()).setBaseValue(0);
        // At 0.3 per tick along x the bolt passes the husk at 2 and reaches the villager at 5 well
        // within 20 ticks.
        ChargedBolt bolt = fire(zombie, new Vec3(0, 65, 0), new Vec3(0.3, 0, 0), 10);
        TestWorld.tick(20);
        assertTrue(bolt.isRemoved());
        // Lightning is re-rolled between 1 and 1.5 times the bolt's 4
        assertTrue(hurt(villager) && villager.m_21223_() >= 14, "health " + villager.m_21223_());
        assertFalse(hurt(husk) || hurt(zombie));

        LivingEntity beside = mob("villager", -10, 1);
        // 10 blocks at 0.3 per tick take about 33.3 ticks, so the bolt is still alive after 33 and
        // bursts on the 34th, hurting the villager at -10 beside its end point.
        ChargedBolt far = fire(zombie, new Vec3(0, 65, 0), new Vec3(-0.3, 0, 0), 10);
        TestWorld.tick(33);
        assertFalse(far.isRemoved() || hurt(beside));
        TestWorld.tick(1);
        assertTrue(far.isRemoved() && hurt(beside));
    }

    @Test
    void burstsAfter200TicksWithoutRange() {
        // The overload without a distance; with zero velocity only the 200-tick age ends the bolt.
        ChargedBolt bolt = ChargedBolt.shoot(TestWorld.level(), new Vec3(0, 70, 0), Vec3.ZERO, 4);
        TestWorld.level().m_7967_(bolt);
        TestWorld.tick(199);
        assertFalse(bolt.isRemoved());
        TestWorld.tick(1);
        assertTrue(bolt.isRemoved());
    }

    @Test
    void bouncesOffTheGround() {
        ChargedBolt bolt = fire(mob("zombie", 20, 0), new Vec3(0, 64.5, 0), new Vec3(0.3, -0.3, 0), 10);
        TestWorld.tick(2);
        assertFalse(bolt.isRemoved());
        // After the bounce both checked components read 0.27, which is 0.9 of the 0.3 they started
        // at.
        assertEquals(0.27, bolt.m_20184_().f_82480_, 1e-6);
        assertEquals(0.27, bolt.m_20184_().f_82479_, 1e-6);
        assertTrue(bolt.m_20186_() > 64);
    }

    @Test
    void lightningEnchantedShootsSixBoltsWhenHurt() {
        LivingEntity zombie = TestWorld.create("zombie", 0, 64, 0);
        // The processed flag and the affix are set before m_7967_, so the zombie joins already
        // carrying only LIGHTNING_ENCHANTED.
        NbtUtil.setEliteProcessed(zombie, true);
        AffixManager.attach(zombie, Affixes.LIGHTNING_ENCHANTED);
        TestWorld.level().m_7967_(zombie);
        Player player = TestWorld.spawnPlain("player", 5, 64, 0);
        zombie.m_6469_(player.m_269291_().playerAttack(player), 1);
        List<ChargedBolt> bolts = TestWorld.level().m_6443_(ChargedBolt.class, zombie.m_20191_(), b -> true);
        assertEquals(6, bolts.size());
        // Six distinct normalized velocities mean each bolt flies a different way.
        assertEquals(6, bolts.stream().map(b -> b.m_20184_().m_82541_()).distinct().count());
        for (ChargedBolt b : bolts) {
            assertEquals(zombie, b.m_19749_());
            // max(1, the player's attack 1 * 0.1)
            assertEquals(1, b.getDamage());
            // Each bolt's speed stays near 0.3.
            assertEquals(0.3, b.m_20184_().m_82553_(), 0.01);
        }
    }
}
