/*
 * Places tagged monsters holding a ranged weapon near a player, ticks the server, and checks when
 * the mod's goals move the weapon, charge it and release a projectile. join builds each shooter
 * before it enters the level, so its markers and equipment are already set when the join handling
 * runs. shotAlongX then checks that exactly one projectile exists, that it belongs to the shooter
 * and that it flies along +x. Tick counts add up within a test, so each expected moment depends on
 * every earlier tick call.
 */
package com.sellelin.d2affix.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.core.NbtUtil;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 14: tagged monsters joining with a ranged weapon get goals that swap, aim and shoot. */
class RangedAiTest {
    @AfterEach
    void clear() {
        TestWorld.clear();
    }

    /** A plain tagged monster joining at (x, 64, 0) with the weapon in the given hand. */
    private static Mob join(String type, double x, Item weapon, EquipmentSlot hand, String eliteType) {
        // Marking the mob processed before it joins keeps it from being made an elite. A non-null
        // elite type is also set before the join, so the goals can read it.
        Mob mob = TestWorld.create(type, x, 64, 0);
        NbtUtil.setEliteProcessed(mob, true);
        if (eliteType != null) NbtUtil.setEliteType(mob, eliteType);
        mob.m_8061_(hand, new ItemStack(weapon));
        TestWorld.level().m_7967_(mob);
        return mob;
    }

    private static <T extends Entity> List<T> all(Class<T> type) {
        // Scans every entity in the overworld. Leftovers from earlier ticks in the same test are
        // counted, and the after-each clear keeps separate tests apart.
        return TestWorld.level().getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The one projectile of the type, shot by the shooter along +x. */
    private static <T extends Projectile> T shotAlongX(Class<T> type, Mob shooter) {
        List<T> shots = all(type);
        assertEquals(1, shots.size());
        T shot = shots.get(0);
        assertSame(shooter, shot.m_19749_());
        // x speed above 1.5 with z near 0 means the shot heads toward targets placed further along
        // +x on the same line. The velocity text is the failure message.
        assertTrue(shot.m_20184_().f_82479_ > 1.5 && Math.abs(shot.m_20184_().f_82481_) < 0.1, shot.m_20184_().toString());
        // Comparing against 4 requires the projectile to be still close to the shooter, so it must
        // have been released recently rather than ticks earlier.
        assertTrue(shot.m_20182_().m_82557_(shooter.m_20182_()) < 4, shot.toString());
        return shot;
    }

    @Test
    void taggedSkeletonSwapsItsOffhandBowAndShootsAtAFarTarget() {
        Mob skeleton = join("skeleton", 100, Items.f_42411_, EquipmentSlot.OFFHAND, null);
        TestWorld.spawnPlain("player", 110, 64, 0);
        // The target stands 10 blocks away. After 19 ticks the weapon is already in the main hand
        // and the offhand is empty, yet nothing is fired until the 20th tick.
        TestWorld.tick(19);
        assertSame(Items.f_42411_, skeleton.m_21205_().m_41720_());
        assertTrue(skeleton.m_21206_().m_41619_());
        assertTrue(all(Arrow.class).isEmpty());
        TestWorld.tick(1);
        shotAlongX(Arrow.class, skeleton);
    }

    @Test
    void noShotWithinTheThresholdNeitherToStartNorWhileRunning() {
        Mob skeleton = join("skeleton", 0, Items.f_42411_, EquipmentSlot.OFFHAND, null);
        // A target only 4 blocks away is inside the threshold, so the goal never starts and the
        // weapon stays in the offhand.
        Entity player = TestWorld.spawnPlain("player", 4, 64, 0);
        TestWorld.tick(30);
        assertSame(Items.f_42411_, skeleton.m_21206_().m_41720_());
        // Moving the target out to 10 starts the goal, and the weapon reaches the main hand within
        // 5 ticks. Moving it back to 4 leaves the weapon there but fires nothing over 40 ticks.
        player.m_6034_(10, 64, 0);
        TestWorld.tick(5);
        assertSame(Items.f_42411_, skeleton.m_21205_().m_41720_());
        player.m_6034_(4, 64, 0);
        TestWorld.tick(40);
        assertSame(Items.f_42411_, skeleton.m_21205_().m_41720_());
        assertTrue(all(Arrow.class).isEmpty());
    }

    @Test
    void stoppingSwapsBackAndTheGoalRestartsAfterItsCooldown() {
        Mob skeleton = join("skeleton", 0, Items.f_42411_, EquipmentSlot.OFFHAND, null);
        Entity first = TestWorld.spawnPlain("player", 10, 64, 0);
        TestWorld.tick(5);
        // After the call on the first player, one tick is enough for the goal to stop. The weapon
        // goes back to the offhand and the persistent flag reads false.
        first.m_146870_();
        TestWorld.tick(1);
        assertSame(Items.f_42411_, skeleton.m_21206_().m_41720_());
        assertFalse(skeleton.getPersistentData().m_128471_("d2affix:bow_was_offhand"));
        // A fresh target does not restart the goal at once. The weapon stays in the offhand
        // through 50 ticks and is swapped within the next 15, so the cooldown ends between those
        // two marks.
        TestWorld.spawnPlain("player", 10, 64, 0);
        TestWorld.tick(50);
        assertSame(Items.f_42411_, skeleton.m_21206_().m_41720_());
        TestWorld.tick(15);
        assertSame(Items.f_42411_, skeleton.m_21205_().m_41720_());
    }

    @Test
    void commonCrossbowmanChargesThenShootsTheArrowItLoaded() {
        Mob pillager = join("pillager", 100, Items.f_42717_, EquipmentSlot.MAINHAND, "common");
        TestWorld.spawnPlain("player", 110, 64, 0);
        // Charging begins on the first tick the target is in range.
        TestWorld.tick(1);
        assertTrue(pillager.isUsingItem());
        // After 26 ticks the stack is charged with exactly one projectile, no longer in use and
        // not yet fired. One more tick releases that arrow and empties the stack.
        TestWorld.tick(25);
        ItemStack crossbow = pillager.m_21205_();
        assertTrue(CrossbowItem.isCharged(crossbow));
        assertEquals(1, CrossbowItem.getChargedProjectiles(crossbow).size());
        assertFalse(pillager.isUsingItem());
        assertTrue(all(Arrow.class).isEmpty());
        TestWorld.tick(1);
        shotAlongX(Arrow.class, pillager);
        assertFalse(CrossbowItem.isCharged(crossbow));
        assertTrue(CrossbowItem.getChargedProjectiles(crossbow).isEmpty());
    }

    @Test
    void eliteCrossbowmanChargesThriceAsLongAndFiresARocketFromItself() {
        // With the "champion" elite type there is still no rocket after 76 ticks. One appears
        // after 77 ticks and no arrow is ever fired, so the rocket replaces the loaded arrow.
        Mob pillager = join("pillager", 100, Items.f_42717_, EquipmentSlot.MAINHAND, "champion");
        TestWorld.spawnPlain("player", 110, 64, 0);
        TestWorld.tick(76);
        assertTrue(all(FireworkRocketEntity.class).isEmpty());
        TestWorld.tick(1);
        shotAlongX(FireworkRocketEntity.class, pillager);
        assertTrue(all(Arrow.class).isEmpty());
    }
}
