package com.sellelin.d2affix.core.elite;

import com.mojang.logging.LogUtils;
import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.affix.AffixManager;
import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.config.EliteEquipmentConfig;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.item.equipment.EquipmentDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * A helper class to apply the effects of an elite type to an entity
 */
public final class EliteProcessor
{
    private static final Logger LOGGER = LogUtils.getLogger();

    private EliteProcessor() {}

    /**
     * Applies the given elite type to the given entity.
     * <p>
     * This method will:
     * <li>Attach innate and randomly picked affixes to the entity</li>
     * <li>Spawn minions around the entity</li>
     * <li>Apply any attribute modifiers to the entity</li>
     * <li>Apply innate and pooled equipment to the entity</li>
     * <li>Rename the entity using the elite type's naming mode</li>
     * <li>Restore the entity to full health</li>
     * <p>
     * Each step is only performed once per entity.
     *
     * @param type The elite type to apply
     * @param entity The entity to apply the type to
     * @param difficulty The current global difficulty
     * @return Whether the elite type was applied or not
     */
    public static boolean process(@Nullable EliteType type, LivingEntity entity, int difficulty)
    {
        // A null type writes nothing here, so only the processed flag set by the allocator
        // remains.
        if (type == null) return false;

        // mark the entity as having this elite type, and mark the procedure done
        NbtUtil.setEliteType(entity, type.id());
        // Also set here so a direct call to process blocks later allocation. The step order
        // matters: rename reads the affixes attached by fillAffixes, and extraAdjust must follow
        // applyAttributes to heal up to any raised maximum.
        NbtUtil.setEliteProcessed(entity, true);

        // attach innate and rolled affixes
        fillAffixes(type, entity, difficulty);

        // apply minions
        spawnMinions(type, entity, difficulty);

        // apply attribute modifiers
        applyAttributes(type, entity, difficulty);

        // apply innate and pooled equipment
        applyEquipment(type, entity, difficulty);

        // rename
        rename(type, entity);

        // perform the final adjustments
        extraAdjust(entity);
        return true;
    }


    /**
     * Callers have already returned when the step was marked, so in practice this always writes
     * the flag.
     */
    private static void markStepIfNeeded(LivingEntity entity, String stepName)
    {
        if (!NbtUtil.isStepCompleted(entity, stepName))
        {
            NbtUtil.setStepCompleted(entity, stepName, true);
        }
    }

    /**
     * Attaches the elite type's innate affixes and randomly picked affixes from its pool to the entity.
     *
     * @param type The elite type to apply
     * @param entity The entity to apply the type to
     * @param difficulty The current global difficulty
     */
    private static void fillAffixes(EliteType type, LivingEntity entity, int difficulty)
    {
        // Each step flag is set before its work, so a step that throws partway is not retried on a
        // later call.
        if (NbtUtil.isStepCompleted(entity, NbtUtil.Steps.FILL_AFFIXES)) return;
        NbtUtil.setStepCompleted(entity, NbtUtil.Steps.FILL_AFFIXES, true);

        int affixCount = type.affixCountByDifficulty().get(difficulty);
        // Innate affixes are always attached and do not reduce the regular picks, but they do
        // count toward the aura check below.
        List<Affix> toAttach = new ArrayList<>(type.innateAffixes());

        if (affixCount > 0 && !type.affixPool().isEmpty())
        {
            List<Affix> pool = new ArrayList<>(type.affixPool());
            // Innate affixes are removed from the pool so they cannot be attached twice.
            pool.removeAll(type.innateAffixes());

            // auras are put aside; at most one is added if the regular picks fall short of the count
            List<Affix> auras = new ArrayList<>();
            for (Iterator<Affix> iter = pool.iterator(); iter.hasNext();)
            {
                Affix candidate = iter.next();
                if (candidate.type() == Affix.Type.AURA)
                {
                    auras.add(candidate);
                    iter.remove();
                }
            }

            // Shuffled with the default randomness, not the entity's RandomSource.
            Collections.shuffle(pool);
            int toPick = Math.min(affixCount, pool.size());
            for (int i = 0; i < toPick; i++) toAttach.add(pool.get(i));

            // Example: one innate affix, a count of 3 and one regular pool entry give two affixes,
            // so one aura is added. With no aura candidates, the entity simply ends up below the
            // count.
            if (toAttach.size() < affixCount && !auras.isEmpty())
            {
                Collections.shuffle(auras);
                toAttach.add(auras.get(0));
            }
        }


        for (Affix affix : toAttach)
        {
            // Each affix's components get onSpawn right after that affix is attached, in list
            // order.
            AffixManager.attach(entity, affix);
            for (AffixComponent comp : affix.components())
            {
                comp.onSpawn(entity);
            }
        }
    }

    /**
     * Spawns the elite type's minions around the given entity.
     *
     * @param type The elite type to apply
     * @param entity The entity to apply the type to
     * @param difficulty The current global difficulty
     */
    private static void spawnMinions(EliteType type, LivingEntity entity, int difficulty)
    {
        if (NbtUtil.isStepCompleted(entity, NbtUtil.Steps.SPAWN_MINIONS)) return;
        NbtUtil.setStepCompleted(entity, NbtUtil.Steps.SPAWN_MINIONS, true);

        // The step is already marked, so an entity outside a ServerLevel never gets minions later.
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        int count = type.minionCountByDifficulty().get(difficulty);
        if (count <= 0) return;

        // Without a minion type, minions are copies of the parent's own entity type.
        EntityType<?> minionEntityType = type.minionType() != null ? type.minionType() : entity.m_6095_();
        // An unknown minion elite id falls back to "common".
        String minionEliteTypeId = EliteTypes.getById(type.minionEliteTypeId()) == null ? "common" : type.minionEliteTypeId();
        RandomSource random = entity.m_217043_();
        for (int i = 0; i < count; i++)
        {
            LivingEntity minion = (LivingEntity) minionEntityType.m_20615_(level);
            if (minion == null) continue;

            // Read back as the preset type by EliteAllocator.resolvePresetType.
            NbtUtil.setEliteType(minion, minionEliteTypeId);
            // Read by the PARENT_AND_SELF naming mode.
            NbtUtil.setEliteParentKey(minion, type.id());
            // Minions are pre-marked so they never spawn minions of their own, which prevents
            // recursive spawning.
            NbtUtil.setStepCompleted(minion, NbtUtil.Steps.SPAWN_MINIONS, true);

            // within a 4x4 area centered on the entity
            double x = entity.m_20185_() + (random.m_188500_() - 0.5) * 4.0;
            // The offset range is [-2, 2) on each axis. For example, a roll of 0.9 gives +1.6
            // blocks. Y keeps the parent's height with no ground check.
            double z = entity.m_20189_() + (random.m_188500_() - 0.5) * 4.0;
            double y = entity.m_20186_();
            minion.m_6034_(x, y, z);
            minion.m_9236_().m_7967_(minion);
        }
    }

    /**
     * Applies the elite type's attribute modifiers to the entity.
     * <p>
     * If the entity does not have the attribute, the modifier is skipped.
     * <p>
     * The modifier is applied by creating a new {@link AttributeModifier} with the given value and operation.
     * The modifier is then removed first before adding the new one.
     *
     * @param type The elite type to apply
     * @param entity The entity to apply the type to
     * @param difficulty The current global difficulty
     */
    private static void applyAttributes(EliteType type, LivingEntity entity, int difficulty)
    {
        // check if this step is already done
        if (NbtUtil.isStepCompleted(entity, NbtUtil.Steps.APPLY_ATTRIBUTES)) return;
        markStepIfNeeded(entity, NbtUtil.Steps.APPLY_ATTRIBUTES);

        for (AttributeUtil.ModifierDef def : type.attributeModifiers())
        {
            AttributeInstance instance = entity.m_21051_(def.attribute());
            if (instance == null) continue;

            double value = def.value().get(difficulty);
            // Derived from the entity UUID plus the modifier name, so the same entity and name
            // always give the same id. Two definitions sharing a name therefore leave only the
            // last one applied.
            UUID identifier = UUID.nameUUIDFromBytes((entity.m_20148_() + def.name()).getBytes());

            // Removing by the same id first keeps at most one modifier per definition name.
            instance.m_22120_(identifier);
            instance.m_22125_(new AttributeModifier(identifier, def.name(), value, def.op()));
        }
    }

    /**
     * Applies innate equipment and behavior-pool equipment to the entity.
     * <p>
     * The behavior pool may contain multiple items per slot (e.g. different swords).
     * This method groups candidates by slot, picks one by weight, and equips it.
     *
     * @param type the elite type
     * @param entity the entity
     * @param difficulty current global difficulty
     */
    private static void applyEquipment(EliteType type, LivingEntity entity, int difficulty)
    {
        if (NbtUtil.isStepCompleted(entity, NbtUtil.Steps.APPLY_EQUIPMENT)) return;
        markStepIfNeeded(entity, NbtUtil.Steps.APPLY_EQUIPMENT);

        for (EquipmentDef def : type.innateEquipment())
        {
            if (def.availableAt(difficulty))
            {
                equip(entity, def);
            }
        }

        // An empty per-type pool falls back to the global config entries. Pool picks can overwrite
        // innate items in the same slot.
        List<EquipmentDef> pool = type.equipmentPool().isEmpty() ? EliteEquipmentConfig.getEntries() : type.equipmentPool();
        if (!pool.isEmpty())
        {
            for (EquipmentSlot slot : EquipmentSlot.values())
            {
                // At most one item is picked per slot, from the entries available at this
                // difficulty.
                List<EquipmentDef> slotPool = pool.stream().filter(def -> def.slot() == slot && def.availableAt(difficulty)).toList();
                if (slotPool.isEmpty()) continue;

                int totalWeight = slotPool.stream().mapToInt(def -> def.weight(difficulty)).sum();
                if (totalWeight <= 0) continue;

                RandomSource random = entity.m_217043_();
                int roll = random.m_188503_(totalWeight);
                for (EquipmentDef def : slotPool)
                {
                    roll -= def.weight(difficulty);
                    if (roll < 0)
                    {
                        equip(entity, def);
                        break;
                    }
                }
            }
        }

        ItemStack mainhand = entity.m_6844_(EquipmentSlot.MAINHAND);
        ItemStack offhand = entity.m_6844_(EquipmentSlot.OFFHAND);

        // An entity left holding only an offhand item gets that item moved into the main hand.
        if (mainhand.m_41619_() && !offhand.m_41619_())
        {
            entity.m_8061_(EquipmentSlot.MAINHAND, offhand);
            entity.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        }
    }
    /**
     * Equips the entity with the given equipment definition.
     * <p>
     * If the definition is not meant to drop and the entity is a mob, the drop chance is set to 0.
     *
     * @param entity The entity to apply the equipment to
     * @param def The equipment definition to apply
     */
    private static void equip(LivingEntity entity, EquipmentDef def)
    {
        Item item = def.item();
        // A definition without an item is skipped and leaves the slot untouched.
        if (item == null) return;
        ItemStack stack = new ItemStack(item);



        entity.m_8061_(def.slot(), stack);
        // The drop chance is zeroed only for Mob instances. Other living entities keep their own
        // behaviour.
        if (!def.drop() && entity instanceof Mob mob)
        {
            mob.m_21409_(def.slot(), 0.0f);
        }
    }

    /**
     * Rename the given entity using the given elite type's naming mode.
     * <p>
     * Select from whether the naming mode is translation key, parent and self, or automatic affix name.
     * By default, the naming mode is automatic affix name.
     * <p>
     * The naming is only applied once.
     *
     * @param type the elite type to apply
     * @param entity the entity to apply the type to
     */
    private static void rename(EliteType type, LivingEntity entity)
    {
        if (NbtUtil.isStepCompleted(entity, NbtUtil.Steps.RENAME)) return;
        markStepIfNeeded(entity, NbtUtil.Steps.RENAME);

        ChatFormatting color = type.color();
        // A null color skips naming entirely, and the step stays marked, so the entity is never
        // renamed later.
        if (color == null) return;

        Component name = switch (type.namingMode())
        {
            case TRANSLATION_KEY -> Component.m_237115_("d2affix.elite_type." + type.id()).m_130940_(color);
            case PARENT_AND_SELF ->
            {
                String parentKey = NbtUtil.getEliteParentKey(entity);
                EliteType parentEliteType = EliteTypes.getById(parentKey);
                // The combined "parent, conjunction, self" name is used only when the parent key
                // resolves to a type that uses TRANSLATION_KEY naming. Otherwise the affix-based
                // name is used.
                yield (parentKey.isEmpty() || parentEliteType == null || parentEliteType.namingMode() != EliteType.NamingMode.TRANSLATION_KEY) ?
                    buildAffixName(type, entity, color) :
                    Component.m_237115_("d2affix.elite_type." + parentKey)
                        .m_7220_(Component.m_237115_("d2affix.word.conjunction"))
                        .m_7220_(Component.m_237115_("d2affix.elite_type." + type.id())).m_130940_(color);
            }
            default -> buildAffixName(type, entity, color);
        };
        entity.m_6593_(name);
        // Keeps the elite name visible without looking at the entity.
        entity.m_20340_(true);
    }
    private static Component buildAffixName(EliteType type, LivingEntity entity, ChatFormatting color)
    {
        // Affix keys appear in attachment order, each followed by a space, and are placed before
        // the entity's current name.
        List<Affix> affixes = AffixManager.getEntries(entity);
        MutableComponent prefix = Component.m_237119_();
        for (Affix affix : affixes)
        {
            prefix.m_7220_(Component.m_237115_("d2affix.affix." + affix.id()));
            prefix.m_130946_(" ");
        }
        Component originalName = entity.m_5446_();
        return Component.m_237119_().m_7220_(prefix).m_7220_(originalName).m_130940_(color);
    }

    /**
     * Performs extra adjustments to the entity after processing.
     * <p>
     * This is called after all other processing is done.
     *
     * @param livingEntity the entity to adjust
     */
    private static void extraAdjust(LivingEntity livingEntity)
    {
        // Not guarded by a step flag, so health is refilled on every call to process.
        livingEntity.m_21153_(livingEntity.m_21233_());
    }
}
