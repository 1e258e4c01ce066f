/*
 * Applies the mod's mob effects to plain entities in the test world and checks the attribute
 * values they leave while active, after they run out and after they are removed. Durations are
 * counted with TestWorld.tick, so an effect added for 40 ticks is gone once 40 ticks have passed
 * in total. The last test reads each resistance potion from the registry, checks the effect it
 * carries, and drinks it by adding a copy of that effect directly.
 */
package com.sellelin.d2affix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2MobEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 11: effects add, tick and remove their attribute changes; the resistance potions carry them. */
class EffectsTest {
    @AfterEach
    void clear() {
        TestWorld.clear();
    }

    @Test
    void amplifyDamageLowersPhysicalResistanceUntilItEndsAndSoulBurnSlowsDigging() {
        LivingEntity zombie = TestWorld.spawnPlain("zombie", 0, 64, 0);
        zombie.m_7292_(new MobEffectInstance(D2MobEffects.AMPLIFY_DAMAGE.get(), 40));
        // After one tick the effect has set physical resistance to -0.5. By tick 40 the effect has
        // ended and the value is back to 0.
        TestWorld.tick(1);
        assertEquals(-0.5, zombie.m_21133_(D2Attributes.PHYSICAL_RESISTANCE.get()), 1e-9);
        TestWorld.tick(39);
        assertFalse(zombie.m_21023_(D2MobEffects.AMPLIFY_DAMAGE.get()));
        assertEquals(0, zombie.m_21133_(D2Attributes.PHYSICAL_RESISTANCE.get()), 1e-9);

        Player player = TestWorld.spawnPlain("player", 5, 64, 0);
        // The block under the player at y 63 is the one its dig speed is measured against.
        BlockPos pos = new BlockPos(5, 63, 0);
        float speed = player.getDigSpeed(TestWorld.level().m_8055_(pos), pos);
        double attack = player.m_21133_(Attributes.f_22281_);
        // Soul burn at amplifier 1 for 20 ticks: dig speed ×0.8 and attack ×0.9, then both back to
        // their start values once it ends.
        player.m_7292_(new MobEffectInstance(D2MobEffects.SOUL_BURN.get(), 20, 1));
        TestWorld.tick(1);
        assertEquals(speed * 0.8F, player.getDigSpeed(TestWorld.level().m_8055_(pos), pos), 1e-6);
        assertEquals(attack * 0.9, player.m_21133_(Attributes.f_22281_), 1e-9);
        TestWorld.tick(19);
        assertEquals(speed, player.getDigSpeed(TestWorld.level().m_8055_(pos), pos), 1e-6);
        assertEquals(attack, player.m_21133_(Attributes.f_22281_), 1e-9);
    }

    @Test
    void coldSlowsWeakensAndKeepsFrozenTicksUntilRemoved() {
        LivingEntity zombie = TestWorld.spawnPlain("zombie", 0, 64, 0);
        double speed = zombie.m_21133_(Attributes.f_22279_);
        double attack = zombie.m_21133_(Attributes.f_22281_);
        // Cold at amplifier 1 takes effect as soon as it is added, with no tick needed: speed and
        // attack are both ×0.6.
        zombie.m_7292_(new MobEffectInstance(D2MobEffects.COLD.get(), 100, 1));
        assertEquals(speed * 0.6, zombie.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(attack * 0.6, zombie.m_21133_(Attributes.f_22281_), 1e-9);
        TestWorld.tick(5);
        // Raised to 70 as the tick starts; the entity thaws 2 later in the same tick.
        assertEquals(68, zombie.m_146888_());
        // With frozen ticks set to 100, one tick leaves 98. Cold does not lower a count that is
        // already above its level, and the thaw of 2 still applies.
        zombie.m_146917_(100);
        TestWorld.tick(1);
        assertEquals(98, zombie.m_146888_());
        // Removing the effect restores both attributes at once.
        zombie.m_21195_(D2MobEffects.COLD.get());
        assertEquals(speed, zombie.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(attack, zombie.m_21133_(Attributes.f_22281_), 1e-9);
    }

    @Test
    void auraEffectModifierFollowsTheStrongerAmplifierAndGoesOnRemoval() {
        LivingEntity zombie = TestWorld.spawnPlain("zombie", 0, 64, 0);
        double attack = zombie.m_21133_(Attributes.f_22281_);
        // Amplifiers 0, 2 and 1 are added in that order. The result, ×2.2, follows amplifier 2,
        // the strongest, even though the longer amplifier 1 instance came last.
        zombie.m_7292_(new MobEffectInstance(D2MobEffects.MIGHT_AURA.get(), 20, 0));
        zombie.m_7292_(new MobEffectInstance(D2MobEffects.MIGHT_AURA.get(), 20, 2));
        zombie.m_7292_(new MobEffectInstance(D2MobEffects.MIGHT_AURA.get(), 100, 1));
        assertEquals(attack * 2.2, zombie.m_21133_(Attributes.f_22281_), 1e-9);
        // A single removal clears the modifier completely.
        zombie.m_21195_(D2MobEffects.MIGHT_AURA.get());
        assertEquals(attack, zombie.m_21133_(Attributes.f_22281_), 1e-9);
    }

    @Test
    void resistancePotionsGiveTheirEffectForThreeOrEightMinutes() {
        // drinkers[0] takes the short potions and drinkers[1] the long ones, indexed by i.
        LivingEntity[] drinkers = {TestWorld.spawnPlain("zombie", 0, 64, 0), TestWorld.spawnPlain("zombie", 2, 64, 0)};
        for (String element : new String[]{"cold", "lightning", "poison", "magic", "physical"}) {
            for (int i = 0; i < 2; i++) {
                // When i is 0 this reads element_resistance, and when i is 1 it reads
                // long_element_resistance. Both must carry the same element_resistance effect.
                Potion potion = ForgeRegistries.POTIONS.getValue(new ResourceLocation("d2affix", (i == 0 ? "" : "long_") + element + "_resistance"));
                for (MobEffectInstance e : PotionUtils.getMobEffects(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion))) {
                    assertEquals(MobEffectCategory.BENEFICIAL, e.m_19544_().m_19483_());
                    assertEquals(new ResourceLocation("d2affix", element + "_resistance"), ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()));
                    drinkers[i].m_7292_(new MobEffectInstance(e));
                }
            }
        }
        // Five elements give five distinct effects per drinker.
        assertEquals(5, drinkers[0].m_21220_().size());
        assertEquals(5, drinkers[1].m_21220_().size());
        // Short potions last 3600 ticks, three minutes: all five remain at tick 3599 and are gone
        // at 3600. The long ones show 6000 left then, 9600 ticks or eight minutes in all.
        TestWorld.tick(3599);
        assertEquals(5, drinkers[0].m_21220_().size());
        TestWorld.tick(1);
        assertTrue(drinkers[0].m_21220_().isEmpty());
        assertTrue(drinkers[1].m_21220_().stream().allMatch(e -> e.getDuration() == 6000));
    }
}
