/*
 * Checks the mod's elemental enchantments where the host uses them: resistance attributes as
 * armour goes on and comes off, extra hurts from melee hits, arrow hits becoming elemental, and
 * which items and enchantments they fit. A Forge bus listener at HIGHEST priority copies each hurt
 * event's source and amount into the static hurts list. Each test creates that list before it runs
 * and sets it to null afterwards. MixinRulesTest reads and resets the same list.
 */
package com.sellelin.d2affix.enchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2EnchantmentCategories;
import com.sellelin.d2affix.registry.D2Enchantments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 12: protection, aspect and arrow enchantments as the host's equipment changes and hits reach them. */
class EnchantmentTest {
    /** A hurt as it reaches the hurt event, before the mod's listeners change its amount. */
    record Hit(DamageSource source, float amount) {}

    /**
     * Null between tests, so the listener records nothing then. This includes hurts raised while
     * another class sets up its entities.
     */
    static List<Hit> hurts;

    static {
        // Registered once, when the class loads, and never removed. It stays quiet only through
        // the null check, and it also serves MixinRulesTest, whose use of hurts and stack loads
        // this class.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingHurtEvent.class,
                e -> { if (hurts != null) hurts.add(new Hit(e.getSource(), e.getAmount())); });
    }

    @BeforeEach
    void record() { hurts = new ArrayList<>(); }

    @AfterEach
    void clear() { hurts = null; TestWorld.clear(); }

    static ItemStack stack(String item, @Nullable Enchantment enchantment, int level) {
        // Looks the item up by id. A null enchantment gives a plain stack and the level is
        // ignored.
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)));
        if (enchantment != null) stack.enchant(enchantment, level);
        return stack;
    }

    @Test
    void protectionOnArmourAddsResistanceSummedOverPiecesUntilTakenOff() {
        LivingEntity zombie = TestWorld.spawnPlain("zombie", 0, 64, 0);
        double cold = zombie.m_21133_(D2Attributes.COLD_RESISTANCE.get());
        double fire = zombie.m_21133_(D2Attributes.FIRE_RESISTANCE.get());
        zombie.m_8061_(EquipmentSlot.HEAD, stack("iron_helmet", D2Enchantments.COLD_PROTECTION.get(), 3));
        zombie.m_8061_(EquipmentSlot.FEET, stack("iron_boots", D2Enchantments.COLD_PROTECTION.get(), 2));
        zombie.m_8061_(EquipmentSlot.CHEST, stack("iron_chestplate", Enchantments.f_44966_, 4));
        // Cold protection 3 on the helmet plus 2 on the boots adds 0.4, which is 0.08 per level
        // summed over the pieces. The f_44966_ chestplate adds nothing here.
        assertEquals(cold + 0.4, zombie.m_21133_(D2Attributes.COLD_RESISTANCE.get()), 1e-9);
        // f_44966_ at level 4 raises fire resistance by 0.16 instead.
        assertEquals(fire + 0.16, zombie.m_21133_(D2Attributes.FIRE_RESISTANCE.get()), 1e-9);
        // Emptying a slot removes that piece's share at once, with no tick needed. Only the boots'
        // 2 levels remain, giving 0.16.
        zombie.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        assertEquals(cold + 0.16, zombie.m_21133_(D2Attributes.COLD_RESISTANCE.get()), 1e-9);
        zombie.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        zombie.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        assertEquals(cold, zombie.m_21133_(D2Attributes.COLD_RESISTANCE.get()), 1e-9);
        assertEquals(fire, zombie.m_21133_(D2Attributes.FIRE_RESISTANCE.get()), 1e-9);
    }

    private static List<Float> hurtsOf(ResourceKey<DamageType> type) {
        // Returns, in event order, the amounts of recorded hurts whose source carries the given
        // damage type key.
        return hurts.stream().filter(e -> e.source().m_276093_(type)).map(Hit::amount).toList();
    }

    @Test
    void aspectHitAddsItsElementsDamage() {
        Monster zombie = TestWorld.spawnPlain("zombie", 0, 64, 0);
        LivingEntity pig = TestWorld.spawnPlain("pig", 1, 64, 0);
        ItemStack sword = stack("iron_sword", D2Enchantments.COLD_ASPECT.get(), 3);
        sword.enchant(Enchantments.f_44981_, 2);
        zombie.m_8061_(EquipmentSlot.MAINHAND, sword);
        // One melee hit records a cold hurt of 3 from cold aspect level 3 and a fire hurt of 2
        // from f_44981_ level 2, both read before the mod's handlers change them. The second
        // recorded hurt traces back to the zombie.
        zombie.doHurtTarget(pig);
        assertEquals(List.of(3F), hurtsOf(D2DamageTypes.COLD));
        assertEquals(List.of(2F), hurtsOf(D2DamageTypes.FIRE));
        assertEquals(zombie, hurts.get(1).source().m_7639_());
    }

    @Test
    void coldArrowHitBecomesColdHit() {
        Monster skeleton = TestWorld.spawnPlain("skeleton", 0, 64, 0);
        TestWorld.spawnPlain("pig", 4, 64, 0);
        skeleton.m_8061_(EquipmentSlot.MAINHAND, stack("bow", D2Enchantments.COLD_ARROW.get(), 1));
        Arrow arrow = new Arrow(TestWorld.level(), skeleton);
        // The y component aims from the arrow's spawn height toward 64.4 at the pig 4 blocks along
        // x. At speed 1.5, five ticks are enough to reach it.
        arrow.m_6686_(4, 64.4 - arrow.m_20186_(), 0, 1.5F, 0);
        TestWorld.level().m_7967_(arrow);
        TestWorld.tick(5);
        // Exactly one hurt: the arrow hit itself arrives typed as cold, not as an extra hurt, and
        // deals at least 3.
        assertEquals(1, hurts.size());
        assertTrue(hurts.get(0).source().m_276093_(D2DamageTypes.COLD));
        assertTrue(hurts.get(0).amount() >= 3);
    }

    @Test
    void aPlayersColdArrowKillCreditsThePlayer() {
        LivingEntity player = TestWorld.spawnPlain("player", 0, 64, 0);
        LivingEntity chicken = TestWorld.spawnPlain("chicken", 4, 64, 0);
        player.m_8061_(EquipmentSlot.MAINHAND, stack("bow", D2Enchantments.COLD_ARROW.get(), 1));
        // Health 1 makes the single arrow hit lethal. The level's dropped-experience count taken
        // next is the baseline.
        chicken.m_21153_(1);
        int xp = TestWorld.level().getDroppedExperience();
        Arrow arrow = new Arrow(TestWorld.level(), player);
        arrow.m_6686_(4, 64.35 - arrow.m_20186_(), 0, 1.5F, 0);
        TestWorld.level().m_7967_(arrow);
        TestWorld.tick(5);
        assertEquals(1, hurts.size());
        // After the change to cold, the arrow is still the direct source and the player the
        // credited one. So the chicken records the player as its killer and experience is dropped.
        assertSame(arrow, hurts.get(0).source().m_7640_());
        assertSame(player, hurts.get(0).source().m_7639_());
        assertFalse(chicken.m_6084_());
        assertSame(player, chicken.getLastHurtByPlayer());
        assertTrue(TestWorld.level().getDroppedExperience() > xp);
    }

    @Test
    void arrowEnchantmentsGoOnBowsAndCombineWithNeitherEachOtherNorFlame() {
        Enchantment cold = D2Enchantments.COLD_ARROW.get();
        // Both ranged items fit RANGED_UNIVERSAL, but a sword cannot take COLD_ARROW. COLD_ARROW
        // excludes MAGIC_ARROW and f_44990_ in both directions, yet combines with SHARPNESS.
        assertTrue(D2EnchantmentCategories.RANGED_UNIVERSAL.canEnchant(Items.f_42411_));
        assertTrue(D2EnchantmentCategories.RANGED_UNIVERSAL.canEnchant(Items.f_42717_));
        assertFalse(cold.m_6081_(stack("iron_sword", null, 0)));
        assertFalse(cold.isCompatibleWith(D2Enchantments.MAGIC_ARROW.get()));
        assertFalse(cold.isCompatibleWith(Enchantments.f_44990_));
        assertFalse(Enchantments.f_44990_.isCompatibleWith(cold));
        assertTrue(cold.isCompatibleWith(Enchantments.SHARPNESS));
    }

    @Test
    void mainHandWinsOverOffHand() {
        Monster skeleton = TestWorld.spawnPlain("skeleton", 0, 64, 0);
        LivingEntity pig = TestWorld.spawnPlain("pig", 1, 64, 0);
        Arrow arrow = new Arrow(TestWorld.level(), skeleton);
        // The arrow was built before the gear was set. With LIGHTNING_ARROW in the main hand and
        // COLD_ARROW in the offhand, the 2-point arrow hurt is recorded only as lightning.
        skeleton.m_8061_(EquipmentSlot.MAINHAND, stack("bow", D2Enchantments.LIGHTNING_ARROW.get(), 1));
        skeleton.m_8061_(EquipmentSlot.OFFHAND, stack("crossbow", D2Enchantments.COLD_ARROW.get(), 1));
        pig.m_6469_(pig.m_269291_().arrow(arrow, skeleton), 2);
        skeleton.m_8061_(EquipmentSlot.MAINHAND, stack("bow", null, 0));
        skeleton.m_8061_(EquipmentSlot.OFFHAND, stack("bow", Enchantments.f_44990_, 1));
        // With an unenchanted main hand, the f_44990_ bow in the offhand makes the second hurt
        // fire.
        pig.m_6469_(pig.m_269291_().arrow(arrow, skeleton), 2);
        assertEquals(List.of(2F), hurtsOf(D2DamageTypes.LIGHTNING));
        assertEquals(List.of(2F), hurtsOf(D2DamageTypes.FIRE));
        // Two hurts in all: neither arrow hit raised a separate extra hurt.
        assertEquals(2, hurts.size());

        // Aspects read the main hand only.
        skeleton.m_8061_(EquipmentSlot.OFFHAND, stack("iron_sword", D2Enchantments.COLD_ASPECT.get(), 3));
        skeleton.doHurtTarget(pig);
        // The main hand holds an unenchanted bow, so the offhand cold aspect adds no hurt and the
        // count only reaches three.
        assertEquals(3, hurts.size());
    }
}
