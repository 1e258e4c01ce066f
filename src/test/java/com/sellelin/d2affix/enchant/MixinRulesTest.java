/*
 * Measures, through the host's own melee, armour and effect code, how the mod's mixins change
 * vanilla enchantments and poison. It reuses EnchantmentTest's hurt recorder and stack helper.
 * Each test sets the shared hurts list before it runs and sets it to null afterwards, so the
 * listener registered by EnchantmentTest records only inside these tests.
 */
package com.sellelin.d2affix.enchant;

import static com.sellelin.d2affix.enchant.EnchantmentTest.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2Enchantments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 13: the mod's mixins change the host's vanilla enchantments and poison where the host calls them. */
class MixinRulesTest {
    @BeforeEach
    void record() { EnchantmentTest.hurts = new ArrayList<>(); }

    @AfterEach
    void clear() { EnchantmentTest.hurts = null; TestWorld.clear(); }

    private float meleeHit(String enchantment, String target) {
        Monster zombie = TestWorld.spawnPlain("zombie", 0, 64, 0);
        LivingEntity victim = TestWorld.spawnPlain(target, 1, 64, 0);
        zombie.m_8061_(EquipmentSlot.MAINHAND, stack("iron_sword", ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(enchantment)), 3));
        // Clears the hurts recorded during setup, so the first entry is the melee hit itself.
        EnchantmentTest.hurts.clear();
        zombie.doHurtTarget(victim);
        // Subtracting the zombie's f_22281_ value leaves only what the enchantment added to the
        // hit.
        return EnchantmentTest.hurts.get(0).amount() - (float) zombie.m_21133_(Attributes.f_22281_);
    }

    @Test
    void vanillaEnchantmentsFollowTheModsRules() {
        // Level 3 gives 7.5 (2.5 per level) against the matching group and nothing against a pig.
        // Sharpness 3 gives 3, one per level.
        assertEquals(7.5F, meleeHit("smite", "skeleton"));
        assertEquals(0F, meleeHit("smite", "pig"));
        assertEquals(3F, meleeHit("sharpness", "pig"));
        assertEquals(7.5F, meleeHit("bane_of_arthropods", "spider"));
        assertEquals(5, Enchantments.f_44981_.m_6586_());

        LivingEntity zombie = TestWorld.spawnPlain("zombie", 0, 64, 0);
        zombie.m_8061_(EquipmentSlot.CHEST, stack("iron_chestplate", Enchantments.f_44966_, 4));
        // Against an inFire source, f_44966_ at level 4 yields no protection.
        // ALL_DAMAGE_PROTECTION at level 4 yields 4, one per level.
        assertEquals(0, EnchantmentHelper.getDamageProtection(zombie, zombie.m_269291_().inFire()));
        zombie.m_8061_(EquipmentSlot.CHEST, stack("iron_chestplate", Enchantments.ALL_DAMAGE_PROTECTION, 4));
        assertEquals(4, EnchantmentHelper.getDamageProtection(zombie, zombie.m_269291_().inFire()));
    }

    @Test
    void poisonTicksThroughPoisonPotionDamage() {
        LivingEntity pig = TestWorld.spawnPlain("pig", 0, 64, 0);
        pig.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
        // At amplifier 1, 20 ticks produce exactly one hurt: 1 point, typed POISON_POTION.
        TestWorld.tick(20);
        List<EnchantmentTest.Hit> hurts = EnchantmentTest.hurts;
        assertEquals(1, hurts.size());
        assertTrue(hurts.get(0).source().m_276093_(D2DamageTypes.POISON_POTION));
        assertEquals(1F, hurts.get(0).amount());
    }

    @Test
    void protectionsCombineOnlyWhenTheirTypesDiffer() {
        // Protections of different types combine with each other. f_44966_ does not combine with
        // itself, but it does combine with the mod's COLD_PROTECTION.
        assertTrue(Enchantments.ALL_DAMAGE_PROTECTION.isCompatibleWith(Enchantments.f_44966_));
        assertTrue(Enchantments.BLAST_PROTECTION.isCompatibleWith(Enchantments.PROJECTILE_PROTECTION));
        assertFalse(Enchantments.f_44966_.isCompatibleWith(Enchantments.f_44966_));
        assertTrue(Enchantments.f_44966_.isCompatibleWith(D2Enchantments.COLD_PROTECTION.get()));
    }
}
