/*
 * Fills an elite's equipment slots once per entity. Preset stacks stored on the entity are placed
 * into the slot inferSlotFromItem derives from each item. Otherwise the type's innate equipment
 * available at the difficulty is equipped first. Each remaining slot then gets one weighted random
 * pick from the type's equipment pool, or from EliteEquipmentConfig when that pool is empty.
 * Rolled items go through equip, which randomizes durability. Finally, the offhand stack can be
 * moved into the main hand.
 */
package com.sellelin.d2affix.world.entity.elite.process;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.config.EliteEquipmentConfig;
import com.sellelin.d2affix.world.entity.elite.EliteType;
import com.sellelin.d2affix.world.item.equipment.EquipmentDef;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;

/**
 * Equips the entity with equipment.
 * - With preset equipment: equip presets directly.
 * - With random roll: pick one item per slot from the type's equipment pool
 *   by difficulty weight + randomization. Only for empty slots.
 */
public final class EquipmentStep implements EliteProcessStep {

    public static final String ID = "apply_equipment";
    public static final EquipmentStep INSTANCE = new EquipmentStep();

    private EquipmentStep() {}

    @Override
    public String id() {
        return ID;
    }

    @Override
    public void process(EliteType type, LivingEntity entity, int difficulty) {
        if (NbtUtil.isStepCompleted(entity, ID)) {
            return;
        }
        NbtUtil.setStepCompleted(entity, ID, true);

        List<ItemStack> presetEquipment = NbtUtil.getPresetEquipment(entity);
        if (!presetEquipment.isEmpty()) {
            for (ItemStack stack : presetEquipment) {
                // Slots come from the item class alone. When two presets infer the same slot, the
                // first one placed makes the slot check skip the later one.
                EquipmentSlot slot = inferSlotFromItem(stack.m_41720_());
                if (!entity.m_6844_(slot).m_41619_()) {
                    continue;
                }
                entity.m_8061_(slot, stack.m_41777_());
            }
        } else {

            // Apply elite-type innate equipment first
            for (EquipmentDef equipmentDef : type.innateEquipment()) {
                // Innate definitions not available at this difficulty are skipped. Availability
                // and weight are both looked up per difficulty on EquipmentDef.
                if (!equipmentDef.availableAt(difficulty)) {
                    continue;
                }
                if (!entity.m_6844_(equipmentDef.slot()).m_41619_()) {
                    continue; // innate equipment takes priority, but only into empty slots
                }
                equip(entity, equipmentDef);
            }

            // Fill empty slots from the equipment pool (random roll based on difficulty)
            List<EquipmentDef> pool = type.equipmentPool().isEmpty() ? EliteEquipmentConfig.getEntries() : type.equipmentPool();
            if (!pool.isEmpty()) {

                // Slots are visited in EquipmentSlot declaration order, and the slot check runs
                // first, so pool picks cannot replace innate items equipped above.
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    if (!entity.m_6844_(slot).m_41619_()) {
                        continue; // already has equipment in this slot
                    }

                    // Filter pool for this slot that are available at this difficulty
                    List<EquipmentDef> slotPool = pool.stream()
                            .filter(def -> def.slot() == slot && def.availableAt(difficulty))
                            .toList();
                    if (slotPool.isEmpty()) {
                        continue;
                    }

                    // Weighted pick example: with weights 3 and 1 the total is 4. A roll of 0, 1
                    // or 2 drops below zero after subtracting the first weight, so the first entry
                    // is chosen; a roll of 3 reaches the second entry. Slots whose weights sum to
                    // zero or less get nothing.
                    int totalWeight = slotPool.stream().mapToInt(def -> def.weight(difficulty)).sum();
                    if (totalWeight <= 0) {
                        continue;
                    }

                    int roll = entity.m_217043_().m_188503_(totalWeight);
                    for (EquipmentDef def : slotPool) {
                        roll -= def.weight(difficulty);
                        if (roll < 0) {
                            equip(entity, def);
                            break;
                        }
                    }
                }
            }
        }

        // This runs on both the preset and the rolled path, so a preset item that
        // inferSlotFromItem sends to OFFHAND can still end up in MAINHAND through this swap.
        ItemStack mainhand = entity.m_6844_(EquipmentSlot.MAINHAND);
        ItemStack offhand = entity.m_6844_(EquipmentSlot.OFFHAND);
        if (mainhand.m_41619_() && !offhand.m_41619_()) {
            entity.m_8061_(EquipmentSlot.MAINHAND, offhand);
            entity.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        }
    }

    /**
     * A definition whose item() is null equips nothing. Each call builds a new stack from the
     * item, then randomizes its durability before placing it.
     */
    private static void equip(LivingEntity entity, EquipmentDef def) {
        Item item = def.item();
        if (item == null) {
            return;
        }
        ItemStack stack = new ItemStack(item);
        applyRandomDurability(stack, entity.m_217043_());
        entity.m_8061_(def.slot(), stack);

        // Only Mob instances reach m_21409_ with 0.0f when drop() is false. Other living entities
        // are left as they were.
        if (!def.drop() && entity instanceof Mob mob) {
            mob.m_21409_(def.slot(), 0.0f);
        }
    }

    private static void applyRandomDurability(ItemStack stack, RandomSource random) {
        // Items failing the m_41763_ check, or with a maximum of 1 or less, keep their stack
        // untouched.
        if (!stack.m_41763_()) {
            return;
        }
        int maxDmg = stack.m_41776_();
        if (maxDmg <= 1) {
            return;
        }
        // A Box–Muller transform turns two uniform samples into a standard normal z. The kept
        // fraction of durability therefore centres on 0.6 with spread 0.1165 and is clamped to
        // 0..1. Example: maxDmg 250 and z = 0 give ratio 0.6 and damage round(250 × 0.4) = 100; z
        // = 1 gives ratio 0.7165 and damage 71.
        double u1 = random.m_188500_();
        double u2 = random.m_188500_();
        double z = Math.sqrt(-2.0 * Math.log(u1)) * Math.cos(2.0 * Math.PI * u2);
        double ratio = 0.6 + z * 0.1165;
        ratio = Math.max(0.0, Math.min(1.0, ratio));
        int damage = (int) Math.round(maxDmg * (1.0 - ratio));
        stack.m_41721_(damage);
    }

    /**
     * ArmorItems map to the slot they report, the five listed tool classes map to MAINHAND, and
     * every other item maps to OFFHAND.
     */
    private static EquipmentSlot inferSlotFromItem(Item item) {
        if (item instanceof ArmorItem armorItem) {
            return armorItem.m_40402_();
        }
        if (item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof PickaxeItem
                || item instanceof HoeItem
                || item instanceof ShovelItem) {
            return EquipmentSlot.MAINHAND;
        }
        return EquipmentSlot.OFFHAND;
    }
}
