/*
 * Tests affixes by driving the host's own melee hits, damage, deaths, arrow joins and ticks, then
 * reading health, effects, positions and component data. elite attaches the affixes before the mob
 * joins and sets its crit-chance base to 0, so every damage total is exact. plain spawns
 * bystanders already marked processed, so they never become elites themselves. Several tests add a
 * distant second holder of the same affix to check that it leaves the first holder's results
 * unchanged.
 */
package com.sellelin.d2affix.core.affix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.core.component.shoot.MultiShotComponent;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.world.entity.projectile.ChargedBolt;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.scores.Team;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 6: affixes acting through the host's hurt, death, tick and join events. */
public class AffixCombatTest {
    @AfterEach
    void clear() { TestWorld.clear(); }

    /** A mob carrying the given affixes when it joins, without crits (a zombie's attack is 3). */
    static <T extends LivingEntity> T elite(String type, double x, Affix... affixes) {
        T mob = TestWorld.create(type, x, 64, 0);
        NbtUtil.setEliteProcessed(mob, true);
        // Affixes must be attached before the join below so that the join handling finds them.
        for (Affix affix : affixes) AffixManager.attach(mob, affix);
        // A crit-chance base of 0 makes each hit deal exactly the attack value, which the health
        // checks depend on.
        mob.m_21051_(D2Attributes.CRIT_CHANCE.get()).setBaseValue(0);
        TestWorld.level().m_7967_(mob);
        return mob;
    }

    static LivingEntity plain(String type, double x, double z) { return TestWorld.spawnPlain(type, x, 64, z); }

    /**
     * 1000 damage, from a source built out of the mob's own damage sources, is far above any
     * health used here. The mob is sure to die and its death affixes run.
     */
    static void kill(LivingEntity mob) { mob.m_6469_(mob.m_269291_().m_269425_(), 1000); }

    @Test
    void fireEnchantedHitsWithFireAndExplodesOnDeath() {
        Monster zombie = elite("zombie", 0, Affixes.FIRE_ENCHANTED);
        LivingEntity golem = plain("iron_golem", 1, 0), husk = plain("husk", -1, 0);
        elite("ravager", 30, Affixes.FIRE_ENCHANTED); // joining later does not change the zombie's explosion
        zombie.doHurtTarget(golem);
        // Golem health is 100, less the 3 attack, less an extra 0.75 hit: the extra hit is a
        // quarter of the attack.
        assertEquals(100 - 3 - 0.75F, golem.m_21223_(), 1e-4);
        kill(zombie);
        // 0.75 to 1.0 of the zombie's max health of 20, as fire
        assertTrue(golem.m_21223_() <= 96.25F - 15 && golem.m_21223_() >= 96.25F - 20, "health " + golem.m_21223_());
        // The husk stands as close as the golem, yet it keeps full health through the explosion.
        assertEquals(husk.m_21233_(), husk.m_21223_());
    }

    @Test
    void extraHitsDoNotTriggerEachOther() {
        Monster zombie = elite("zombie", 0, Affixes.FIRE_ENCHANTED, Affixes.COLD_ENCHANTED, Affixes.SOUL_BURN);
        LivingEntity villager = plain("villager", 1, 0);
        zombie.doHurtTarget(villager);
        // Two extra hits of 0.75 land on top of the 3 attack. If an extra hit set off the other
        // affixes again, the health would fall further.
        assertEquals(20 - 3 - 0.75F - 0.75F, villager.m_21223_(), 1e-4);
        assertTrue(villager.m_21023_(MobEffects.f_19613_) && villager.m_21023_(MobEffects.f_19599_) && villager.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void teleportPoolsDamageUntilThreshold() {
        Monster zombie = elite("zombie", 0, Affixes.TELEPORTATION);
        // The second villager floats at y 80, which sets up the case where a teleport finds
        // nowhere to land.
        LivingEntity villager = plain("villager", 1, 0), floating = TestWorld.spawnPlain("villager", 0, 80, 5);
        zombie.doHurtTarget(villager);
        zombie.doHurtTarget(villager);
        // 6 < 0.33 * 20: pooled in the target's component data, not yet moved
        assertEquals(6, NbtUtil.getOrCreateComponentTag(villager).m_128459_("teleport_damage"), 1e-6);
        assertEquals(1, villager.m_20185_());
        // The third hit brings the pool to 9, which is above 6.6 (0.33 × 20). The villager moves 8
        // to 15 blocks horizontally, stays at y 64, and its pool resets to 0.
        zombie.doHurtTarget(villager);
        double moved = Math.hypot(villager.m_20185_() - 1, villager.m_20189_());
        assertTrue(moved >= 8 && moved <= 15, "moved " + moved);
        assertEquals(64, villager.m_20186_());
        assertEquals(0, NbtUtil.getOrCreateComponentTag(villager).m_128459_("teleport_damage"));
        // A lethal hit is not pooled; no ground within 5 blocks: no move, pool cleared
        zombie.doHurtTarget(villager);
        villager.m_21153_(2);
        zombie.doHurtTarget(villager);
        assertEquals(3, NbtUtil.getOrCreateComponentTag(villager).m_128459_("teleport_damage"), 1e-6);
        // Three hits push the floating villager past its threshold, but it stays at y 80 while its
        // pool still empties.
        for (int i = 0; i < 3; i++) zombie.doHurtTarget(floating);
        assertEquals(80, floating.m_20186_());
        assertEquals(0, NbtUtil.getOrCreateComponentTag(floating).m_128459_("teleport_damage"));
    }

    @Test
    void novaSparesAllies() {
        Monster zombie = elite("zombie", 0, Affixes.COLD_ENCHANTED);
        Team team = new Team("horde");
        LivingEntity husk = plain("husk", 2, 0), villager = plain("villager", -2, 0), teamed = plain("villager", 0, 2), far = plain("villager", 20, 0);
        // A second cold holder 30 blocks away must not change the result of the zombie's nova.
        elite("ravager", 30, Affixes.COLD_ENCHANTED);
        zombie.setTeam(team);
        teamed.setTeam(team);
        kill(zombie);
        // 3 attack * 0.5 at difficulty 0, as cold
        assertEquals(20 - 1.5F, villager.m_21223_(), 1e-4);
        // The husk, the teammate and the villager 20 blocks away all keep full health. Only the
        // unteamed villager 2 blocks away is hurt.
        for (LivingEntity spared : List.of(husk, teamed, far)) assertEquals(spared.m_21233_(), spared.m_21223_());
    }

    @Test
    void multiShotFansOutExtraArrows() {
        Monster skeleton = elite("skeleton", 0, Affixes.MULTIPLE_SHOTS);
        Arrow arrow = new Arrow(TestWorld.level(), skeleton);
        arrow.m_36781_(3.5);
        // The arrow is fired along +x at speed 1.6 before it joins, so the extras are created from
        // that velocity. The box search around the skeleton excludes the original arrow.
        arrow.m_6686_(1, 0, 0, 1.6F, 0);
        TestWorld.level().m_7967_(arrow);
        List<AbstractArrow> arrows = TestWorld.level().m_6443_(AbstractArrow.class, skeleton.m_20191_().m_82400_(3), a -> a != arrow);
        assertEquals(2, arrows.size());
        for (AbstractArrow extra : arrows) {
            assertEquals(1.6, extra.m_20184_().m_82553_(), 1e-6);
            // Each extra keeps speed 1.6 and base damage 3.5, cannot be picked up, and sits 30
            // degrees off the original: the dot product of the two unit vectors equals cos 30.
            assertEquals(Math.cos(Math.toRadians(30)), extra.m_20184_().m_82541_().m_82526_(arrow.m_20184_().m_82541_()), 1e-6);
            assertEquals(AbstractArrow.Pickup.DISALLOWED, extra.f_36705_);
            assertEquals(3.5, extra.m_36789_());
        }
        // A plain archer's arrow gets no extras; with a count of 1 the extra goes to +30 degrees, 0 adds none
        LivingEntity archer = plain("skeleton", 10, 0);
        Arrow single = new Arrow(TestWorld.level(), archer);
        single.m_6686_(0, 0, 1, 1, 0);
        TestWorld.level().m_7967_(single);
        // onShoot is called directly on a plain archer's arrow that flies along +z. Count 1 adds
        // one extra with an x velocity of about -0.5 (−sin 30), and count 0 adds nothing, so one
        // extra is found.
        new MultiShotComponent(DifficultyValue.constant(1)).onShoot(archer, single);
        new MultiShotComponent(DifficultyValue.constant(0)).onShoot(archer, single);
        List<Arrow> more = TestWorld.level().m_6443_(Arrow.class, archer.m_20191_().m_82400_(3), a -> a != single);
        assertEquals(1, more.size());
        assertEquals(-Math.sin(Math.toRadians(30)), more.get(0).m_20184_().f_82479_, 1e-6);
    }

    @Test
    void affixesOfAMobWithoutAttackDamageStillAct() {
        LivingEntity dragon = elite("ender_dragon", 0, Affixes.COLD_ENCHANTED, Affixes.SPECTRAL_HIT, Affixes.HOLY_FREEZE_AURA);
        LivingEntity player = plain("player", 10, 0);
        Monster enderman = elite("enderman", 40, Affixes.LIGHTNING_ENCHANTED);
        // A 5-point hit sourced from the dragon leaves the player at exactly 15. Any extra scaled
        // by attack damage therefore adds nothing for a holder without it.
        player.m_6469_(dragon.m_269291_().m_269333_(dragon), 5);
        assertEquals(15, player.m_21223_(), 1e-4);
        enderman.m_6469_(dragon.m_269291_().m_269333_(dragon), 5);
        // The enderman's lightning affix still spawns a ChargedBolt when the dragon hits it.
        assertTrue(TestWorld.level().getEntities().stream().anyMatch(ChargedBolt.class::isInstance));
        TestWorld.tick(30); // the holy aura's damage pass reads the holder's attack damage
        assertTrue(player.m_21023_(D2MobEffects.HOLY_FREEZE_AURA_DEBUFF.get()));
    }

    @Test
    void immunityRemovesOnlyHarmfulEffects() {
        Monster zombie = elite("zombie", 0, Affixes.FANATICAL);
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100));
        zombie.m_7292_(new MobEffectInstance(D2MobEffects.COLD.get(), 100));
        zombie.m_7292_(new MobEffectInstance(MobEffects.REGENERATION, 100));
        zombie.m_7292_(new MobEffectInstance(D2MobEffects.MIGHT_AURA.get(), 100));
        // One tick lets the immunity pass run. The f_19614_ and COLD effects are removed, while
        // REGENERATION and the might aura remain.
        TestWorld.tick(1);
        assertFalse(zombie.m_21023_(MobEffects.f_19614_) || zombie.m_21023_(D2MobEffects.COLD.get()));
        assertTrue(zombie.m_21023_(MobEffects.REGENERATION) && zombie.m_21023_(D2MobEffects.MIGHT_AURA.get()));
    }
}
