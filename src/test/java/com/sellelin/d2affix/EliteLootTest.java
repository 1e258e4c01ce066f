/*
 * Kills zombies that hold one item and carry an elite type, then counts the item entities left in
 * the level and the experience the level records as dropped. The mob helper sets the item's damage
 * and zeroes its drop chance, so ordinary equipment drops never mix with the elite loot.
 * Experience scaling is also checked by posting the drop event directly. The after-each hook
 * restores the game rule, the global difficulty and the world, which the tests change.
 */
package com.sellelin.d2affix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 15: an elite's gear decomposes into crafting ingredients on death, and its experience is scaled. */
class EliteLootTest {
    @AfterEach
    void reset() {
        // Turns back on the game rule that the no-loot test switches off.
        TestWorld.level().m_46469_().set(GameRules.f_46135_, true);
        GlobalDifficulty.setDifficulty(0);
        TestWorld.clear();
    }

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /** A zombie of the given elite type ("" for none) holding an item with the given damage, as elites wear it (no drop chance). */
    private static Mob mob(String type, String held, int damage) {
        Mob mob = TestWorld.spawnPlain("zombie", 0, 64, 0);
        // An empty type adds no elite tag, which gives a non-elite mob.
        if (!type.isEmpty()) NbtUtil.setEliteType(mob, type);
        ItemStack stack = new ItemStack(item(held));
        stack.m_41721_(damage);
        mob.m_8061_(EquipmentSlot.MAINHAND, stack);
        mob.m_21409_(EquipmentSlot.MAINHAND, 0);
        return mob;
    }

    /** Kills the mob by a player's hand; returns the items then lying in the level, one per count. */
    private static List<Item> killAndCollect(Mob mob) {
        ServerPlayer player = TestWorld.spawnPlain("player", 2, 64, 0);
        // 1e6 damage from a player attack kills in one hit and makes the death a player kill.
        mob.m_6469_(TestWorld.level().m_269111_().playerAttack(player), 1.0E6F);
        // Each stack expands to as many entries as its count, so a stack of two ingots counts
        // twice.
        return TestWorld.level().getEntities().stream().filter(ItemEntity.class::isInstance)
                .map(e -> ((ItemEntity) e).getItem()).flatMap(s -> Collections.nCopies(s.m_41613_(), s.m_41720_()).stream()).toList();
    }

    @Test
    void championDropsIngredientsOfItsSwordByDurabilityAndDoubleExperience() {
        int xp = TestWorld.level().getDroppedExperience();
        List<Item> drops = new ArrayList<>();
        // Twenty kills give the random decomposition enough tries for an ingot to appear. The
        // world is cleared after each kill so the drops don't pile up.
        for (int i = 0; i < 20; i++) {
            List<Item> one = killAndCollect(mob("champion", "iron_sword", 0));
            // One iron sword yields at most 3 items per kill.
            assertTrue(one.size() <= 3, one::toString);
            drops.addAll(one);
            TestWorld.clear();
        }
        assertTrue(drops.contains(item("iron_ingot")), drops::toString);
        // Only ingots, sticks or the whole sword may drop.
        assertTrue(Set.of(item("iron_ingot"), item("stick"), item("iron_sword")).containsAll(drops), drops::toString);
        // Each kill adds 5 experience doubled for a champion, so 20 × 5 × 2 = 200 in total.
        assertEquals(20 * 5 * 2, TestWorld.level().getDroppedExperience() - xp);
        // a nearly broken sword leaves too little to give back a whole ingredient
        assertEquals(List.of(), killAndCollect(mob("champion", "iron_sword", 249)));
    }

    @Test
    void nonElitesCommonMinionsNoRecipeAndNoMobLootDropNothingExtra() {
        // Mobs with no elite tag, common mobs and minions add no drops.
        for (String type : new String[]{"", "common", "minion"}) assertEquals(List.of(), killAndCollect(mob(type, "iron_sword", 0)), type);
        // half worn, so it never drops whole; with no recipe nothing comes of it
        assertEquals(List.of(), killAndCollect(mob("champion", "chainmail_helmet", 80)));
        // With the game rule off, a champion drops nothing and no experience is recorded.
        TestWorld.level().m_46469_().set(GameRules.f_46135_, false);
        int xp = TestWorld.level().getDroppedExperience();
        assertEquals(List.of(), killAndCollect(mob("champion", "iron_sword", 0)));
        assertEquals(xp, TestWorld.level().getDroppedExperience());
    }

    @Test
    void experienceScalesByTypeAndDifficultyButACancelledDropIsLeftAlone() {
        Mob unique = mob("super_unique", "iron_sword", 0);
        ServerPlayer player = TestWorld.spawnPlain("player", 2, 64, 0);
        // Difficulty 2 is set after the spawn. The 5 experience posted comes back as 5 × 4 × 4 =
        // 80 for a super_unique.
        GlobalDifficulty.setDifficulty(2);
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(unique, player, 5);
        MinecraftForge.EVENT_BUS.post(event);
        assertEquals(5 * 4 * 4, event.getDroppedExperience());
        LivingExperienceDropEvent cancelled = new LivingExperienceDropEvent(unique, player, 5);
        // A cancelled event keeps its 5 unchanged.
        cancelled.setCanceled(true);
        MinecraftForge.EVENT_BUS.post(cancelled);
        assertEquals(5, cancelled.getDroppedExperience());
    }
}
