/*
 * Tests how items in a mob's offhand change hits, reusing the mob, item and hit helpers from
 * DamageRulesTest. blocked measures a single hit of 2 and then resets. blockOne retries up to 200
 * times because blocking is left to chance. TestWorld.tick advances time so that cooldowns can
 * pass.
 */
package com.sellelin.d2affix.world.item.event;

import static com.sellelin.d2affix.world.damagesource.DamageRulesTest.hit;
import static com.sellelin.d2affix.world.damagesource.DamageRulesTest.item;
import static com.sellelin.d2affix.world.damagesource.DamageRulesTest.mob;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 9: items in a mob's offhand on the host's hurt chain. */
class OffhandEquipmentTest {
    @AfterEach
    void clear() { TestWorld.clear(); }

    @Test
    void totemSavesFromOneLethalHit() {
        LivingEntity zombie = mob("zombie", 0), skeleton = mob("skeleton", 20);
        zombie.m_8061_(EquipmentSlot.OFFHAND, item("totem_of_undying"));
        // From 5, a hit of 50 is lethal; the totem leaves the zombie at 20 and empties the slot,
        // so the next identical hit kills.
        zombie.m_21153_(5);
        DamageSource hit = hit(skeleton);
        zombie.m_6469_(hit, 50);
        assertEquals(20, zombie.m_21223_());
        assertTrue(zombie.m_6844_(EquipmentSlot.OFFHAND).m_41619_());
        zombie.m_6469_(hit, 50);
        assertFalse(zombie.m_6084_());
    }

    /** One hit of 2; true if health is unchanged. Health is reset after. */
    private static boolean blocked(LivingEntity target, DamageSource hit) {
        target.m_6469_(hit, 2);
        boolean blocked = target.m_21223_() == target.m_21233_();
        target.m_21153_(target.m_21233_());
        return blocked;
    }

    /** Hits until one is blocked; false if none of 200 is. */
    private static boolean blockOne(LivingEntity target, DamageSource hit) {
        for (int i = 0; i < 200; i++) if (blocked(target, hit)) return true;
        return false;
    }

    @Test
    void shieldBlocksWithCooldownWearsAndBreaks() {
        LivingEntity zombie = mob("zombie", 0), skeleton = mob("skeleton", 20);
        ItemStack shield = item("shield");
        zombie.m_8061_(EquipmentSlot.OFFHAND, shield);
        DamageSource hit = hit(skeleton);
        assertTrue(blockOne(zombie, hit));
        // A block wears the shield by 10, after which twenty hits in a row go unblocked during the
        // cooldown; 10 ticks later blocking works again.
        assertEquals(10, shield.m_41773_());
        for (int i = 0; i < 20; i++) assertFalse(blocked(zombie, hit));
        TestWorld.tick(10);
        assertTrue(blockOne(zombie, hit));
        TestWorld.tick(10);
        // The shield is set to m_41776_ minus 5, less than the 10 a block costs, so the next block
        // breaks it and empties the slot.
        shield.m_41721_(shield.m_41776_() - 5);
        assertTrue(blockOne(zombie, hit));
        assertTrue(zombie.m_6844_(EquipmentSlot.OFFHAND).m_41619_());
    }

    @Test
    void flintAndSteelIgnitesTargets() {
        LivingEntity zombie = mob("zombie", 0), skeleton = mob("skeleton", 20);
        ItemStack flint = item("flint_and_steel");
        skeleton.m_8061_(EquipmentSlot.OFFHAND, flint);
        // Hits repeat until the zombie burns, at most 100 times; the ignition sets m_20094_ to 100
        // and costs the flint and steel 2.
        for (int i = 0; i < 100 && !zombie.m_6060_(); i++) blocked(zombie, hit(skeleton));
        assertEquals(100, zombie.m_20094_());
        assertEquals(2, flint.m_41773_());
    }
}
