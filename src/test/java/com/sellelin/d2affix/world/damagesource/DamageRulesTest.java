/*
 * Exercises the mod's damage rules by hurting plain mobs placed far apart and reading back what
 * each hit cost. mob builds attackers and targets with crit chance and f_22284_ zeroed so that
 * results are exact. hit and src build plain and mod damage sources, and loss measures one hit
 * then restores the target, so that successive calls in one test start from the same value. The
 * helpers are public or static where other test classes reuse them, and TestWorld.clear empties
 * the level after each test.
 */
package com.sellelin.d2affix.world.damagesource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.registry.D2Tags;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import java.util.DoubleSummaryStatistics;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 8: damage rules on the host's hurt chain. */
public class DamageRulesTest {
    @AfterEach
    void clear() { TestWorld.clear(); }

    /** A plain mob with no armour and no crit chance, far from the others. */
    public static LivingEntity mob(String type, double x) {
        // Zeroing crit chance removes the 0.2 default that every living type gets, which would
        // otherwise make some hits randomly larger and the expected losses unreliable.
        LivingEntity mob = TestWorld.spawnPlain(type, x, 64, 0);
        set(mob, Attributes.f_22284_, 0);
        set(mob, D2Attributes.CRIT_CHANCE.get(), 0);
        return mob;
    }

    /**
     * Dereferences the attribute instance directly, so the entity must carry the attribute; the
     * mod's attributes are covered by the registration test.
     */
    static void set(LivingEntity mob, Attribute attribute, double base) { mob.m_21051_(attribute).setBaseValue(base); }

    public static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    public static DamageSource hit(LivingEntity attacker) {
        // The plain physical source used for melee-style hits in these tests and in
        // OffhandEquipmentTest.
        return attacker.m_269291_().m_269333_(attacker);
    }

    static DamageSource src(ResourceKey<DamageType> key, LivingEntity attacker) {
        // Mod damage types go through D2DamageTypes.source with the test level, so the key alone
        // decides which element and rule apply.
        return D2DamageTypes.source(TestWorld.level(), key, attacker);
    }

    /** Health lost to one hit, health reset to full afterwards. */
    static float loss(LivingEntity target, DamageSource source, float amount) {
        // The difference is taken before the reset; resetting lets one target absorb many hits in
        // a row without dying or compounding earlier losses.
        target.m_6469_(source, amount);
        float lost = target.m_21233_() - target.m_21223_();
        target.m_21153_(target.m_21233_());
        return lost;
    }

    @Test
    void fireHitFromMobIsResistedAndIgnites() {
        LivingEntity zombie = mob("zombie", 0), skeleton = mob("skeleton", 20);
        set(zombie, D2Attributes.FIRE_RESISTANCE.get(), 0.5);
        zombie.m_6469_(src(D2DamageTypes.FIRE, skeleton), 8);
        // 8 fire against 0.5 resistance costs 4, so the zombie's 20 falls to 16; the fire source
        // also sets m_20094_ to 40.
        assertEquals(16, zombie.m_21223_(), 1e-4);
        assertTrue(zombie.m_6060_());
        assertEquals(40, zombie.m_20094_());
    }

    @Test
    void fireBeyondTheCurrentBurnSpreadsToAlliesOnly() {
        LivingEntity zombie = mob("zombie", 0), husk = mob("husk", 0.7), pig = mob("pig", -0.7), skeleton = mob("skeleton", 20);
        // A burn of 1 is set first so that the 8 fire hit goes beyond the current burn, which the
        // test name makes the condition for spreading.
        zombie.m_20254_(1);
        zombie.m_6469_(src(D2DamageTypes.FIRE, skeleton), 8);
        // The husk 0.7 away loses 3 (20 to 17) and catches fire, while the pig at the same
        // distance on the other side is untouched, so spreading follows alliance, not distance.
        assertEquals(17, husk.m_21223_(), 1e-4);
        assertTrue(husk.m_6060_());
        assertEquals(pig.m_21233_(), pig.m_21223_());
    }

    @Test
    void onlyTheFirstMatchingTagCounts() {
        LivingEntity target = mob("zombie", 0), attacker = mob("skeleton", 20);
        // A source in both the fire and cold tags: with cold resistance 0.75 alone the full 8
        // lands, and once fire resistance 0.5 is set the loss halves to 4, so fire is the tag
        // consulted.
        DamageSource fireAndCold = new DamageSource(tagged(D2Tags.DamageTags.FIRE, D2Tags.DamageTags.COLD), attacker);
        set(target, D2Attributes.COLD_RESISTANCE.get(), 0.75);
        assertEquals(8, loss(target, fireAndCold, 8), 1e-4);
        set(target, D2Attributes.FIRE_RESISTANCE.get(), 0.5);
        assertEquals(4, loss(target, fireAndCold, 8), 1e-4);
        // Physical resistance leaves elements and magic alone.
        set(target, D2Attributes.PHYSICAL_RESISTANCE.get(), 0.5);
        // Physical resistance 0.5 leaves poison and magic at the full 8 and halves only the plain
        // hit to 4.
        assertEquals(8, loss(target, src(D2DamageTypes.POISON, attacker), 8), 1e-4);
        assertEquals(8, loss(target, src(D2DamageTypes.MAGIC, attacker), 8), 1e-4);
        assertEquals(4, loss(target, hit(attacker), 8), 1e-4);
        target.m_7292_(new MobEffectInstance(D2MobEffects.COLD_RESISTANCE.get(), 100));
        // The mod's cold resistance effect does not cancel this source because fire is the tag
        // that counts, whereas the vanilla MobEffects.f_19607_ brings the loss to 0.
        assertTrue(loss(target, fireAndCold, 8) > 0);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100));
        assertEquals(0, loss(target, fireAndCold, 8));
    }

    @Test
    void immunityEffectsSplitMagicElementAndPhysical() {
        LivingEntity target = mob("zombie", 0), attacker = mob("skeleton", 20);
        DamageSource physical = hit(attacker);
        // Each call names the source the effect cancels, then the sources that must still deal the
        // full 4: magic immunity spares fire and physical, physical immunity spares magic and
        // poison, and poison immunity cancels the potion-poison type but spares cold and physical.
        immune(target, D2MobEffects.MAGIC_RESISTANCE, src(D2DamageTypes.MAGIC, attacker), src(D2DamageTypes.FIRE, attacker), physical);
        immune(target, D2MobEffects.PHYSICAL_RESISTANCE, physical, src(D2DamageTypes.MAGIC, attacker), src(D2DamageTypes.POISON, attacker));
        immune(target, D2MobEffects.POISON_RESISTANCE, src(D2DamageTypes.POISON_POTION, attacker), src(D2DamageTypes.COLD, attacker), physical);
    }

    private static void immune(LivingEntity target, Supplier<MobEffect> effect, DamageSource cancelled, DamageSource... passed) {
        target.m_7292_(new MobEffectInstance(effect.get(), 100));
        assertEquals(0, loss(target, cancelled, 4));
        for (DamageSource source : passed) assertEquals(4, loss(target, source, 4), 1e-4);
        // The effect is removed so that the next immune call starts without it; the 100 passed
        // above is only its duration.
        target.m_21195_(effect.get());
    }

    @Test
    void lightningIsRerolledUpToOneAndAHalfTimesAndFlashesInStorms() {
        LivingEntity target = mob("zombie", 0), attacker = mob("skeleton", 20);
        DoubleSummaryStatistics lost = new DoubleSummaryStatistics();
        // 300 hits of 10 sample the re-roll: the minimum must fall in [1, 5) and the maximum in
        // (10, 15], up to 1.5 times the nominal 10.
        for (int i = 0; i < 300; i++) lost.accept(loss(target, src(D2DamageTypes.LIGHTNING, attacker), 10));
        assertTrue(lost.getMin() >= 1 && lost.getMin() < 5 && lost.getMax() > 10 && lost.getMax() <= 15, lost.toString());
        // Switches the test level to a storm; the next lightning hit must leave a visual-only
        // LightningBolt among the level's entities.
        TestWorld.level().setWeather(true, true);
        loss(target, src(D2DamageTypes.LIGHTNING, attacker), 10);
        assertTrue(TestWorld.level().getEntities().stream().anyMatch(e -> e instanceof LightningBolt bolt && bolt.isVisualOnly()));
    }

    @Test
    void thornsReflectOnceWithoutChaining() {
        LivingEntity victim = mob("zombie", 0), attacker = mob("skeleton", 20);
        set(victim, D2Attributes.THORNS.get(), 0.5);
        set(attacker, D2Attributes.THORNS.get(), 1.0);
        // The victim (thorns 0.5) loses 8 (20 to 12) and reflects 4 (20 to 16); the attacker's own
        // thorns 1.0 would send 4 back if reflections chained, so 12 shows that they don't.
        victim.m_6469_(hit(attacker), 8);
        assertEquals(12, victim.m_21223_(), 1e-4);
        assertEquals(16, attacker.m_21223_(), 1e-4);
    }

    @Test
    void critsFollowChanceDamageAndOffhandWeapon() {
        LivingEntity target = mob("zombie", 0), attacker = mob("skeleton", 20);
        set(attacker, D2Attributes.CRIT_DAMAGE.get(), 2);
        // Crit chance is zero from mob, so twenty hits of 5 all cost exactly 5 despite crit damage
        // 2.
        for (int i = 0; i < 20; i++) assertEquals(5, loss(target, hit(attacker), 5), 1e-4);
        set(attacker, D2Attributes.CRIT_CHANCE.get(), 1);
        // With chance 1 every hit crits: 5 times the crit damage of 2 gives 10.
        assertEquals(10, loss(target, hit(attacker), 5), 1e-4);
        // An iron sword (+5 damage) in the offhand adds (1 + 5) * 0.05 to the multiplier.
        set(attacker, D2Attributes.CRIT_DAMAGE.get(), 1);
        attacker.m_8061_(EquipmentSlot.OFFHAND, item("iron_sword"));
        // Multiplier 1 plus (1 + 5) * 0.05 = 0.3 gives 1.3, and 10 * 1.3 = 13.
        assertEquals(13, loss(target, hit(attacker), 10), 1e-4);
    }

    @Test
    void coldSlowsAndPoisonPoisons() {
        LivingEntity target = mob("zombie", 0), attacker = mob("skeleton", 20);
        // 8 cold yields the cold effect at duration 120; the potion-poison type gives no
        // MobEffects.f_19614_, while the poison type gives it with m_19564_ of 1 plus the global
        // difficulty and a duration of 480 for 12 damage.
        loss(target, src(D2DamageTypes.COLD, attacker), 8);
        assertEquals(120, target.m_21124_(D2MobEffects.COLD.get()).getDuration());
        loss(target, src(D2DamageTypes.POISON_POTION, attacker), 12);
        assertFalse(target.m_21023_(MobEffects.f_19614_));
        loss(target, src(D2DamageTypes.POISON, attacker), 12);
        assertEquals(1 + GlobalDifficulty.getDifficulty(), target.m_21124_(MobEffects.f_19614_).m_19564_());
        assertEquals(480, target.m_21124_(MobEffects.f_19614_).getDuration());
    }

    @Test
    void mobsWearWeaponsAndArmourButPlayersDoNot() {
        LivingEntity target = mob("zombie", 0), attacker = mob("skeleton", 20), player = mob("player", -20);
        for (LivingEntity e : new LivingEntity[]{target, attacker, player}) {
            e.m_8061_(EquipmentSlot.MAINHAND, item("iron_sword"));
            e.m_8061_(EquipmentSlot.HEAD, item("iron_helmet"));
        }
        // One hit of 10 from the sword-carrying skeleton leaves its sword's m_41773_ at 1 and the
        // zombie helmet's at 3.
        target.m_6469_(hit(attacker), 10);
        assertEquals(1, attacker.m_6844_(EquipmentSlot.MAINHAND).m_41773_());
        assertEquals(3, target.m_6844_(EquipmentSlot.HEAD).m_41773_());
        target.m_6469_(hit(player), 4);
        player.m_6469_(hit(target), 4);
        // Hits dealt and taken by the player leave its sword and helmet at 0, so the wear rule
        // applies to mobs only.
        assertEquals(0, player.m_6844_(EquipmentSlot.MAINHAND).m_41773_());
        assertEquals(0, player.m_6844_(EquipmentSlot.HEAD).m_41773_());
    }

    /** A damage type holder in exactly the given tags. */
    @SafeVarargs
    private static Holder<DamageType> tagged(TagKey<DamageType>... tags) {
        // Set.of rejects duplicates, so each tag may be passed once; the holder answers tag checks
        // from this fixed set, returns an empty key and a fresh DamageType on each value call, so
        // any tag mix works without registering a type.
        Set<TagKey<DamageType>> set = Set.of(tags);
        return new Holder<>() {
            public DamageType value() { return new DamageType("test", 0); }
            public Optional<ResourceKey<DamageType>> m_203543_() { return Optional.empty(); }
            public boolean m_203656_(TagKey<DamageType> tag) { return set.contains(tag); }
        };
    }
}
