// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/** A living entity with goals, a target, a look control and equipment drop chances. */
public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        for (EquipmentSlot slot : EquipmentSlot.values()) dropChances.put(slot, 0.085F);
    }

    @Nullable
    public LivingEntity m_5448_() { return target; }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }

    public LookControl m_21563_() { return lookControl; }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    /** Host side, as summoning does: the ranged weapons vanilla hands these types on spawning. */
    public void finalizeSpawn() {
        Item hand = switch (String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(m_6095_()))) {
            case "minecraft:skeleton", "minecraft:stray", "minecraft:illusioner" -> Items.f_42411_;
            case "minecraft:pillager" -> Items.f_42717_;
            // The game arms the other half with a melee weapon instead of leaving it empty.
            case "minecraft:piglin" -> random.m_188501_() < 0.5F ? Items.f_42717_ : null;
            // For rolls of 10 to 15 the game hands another item; here the hand stays empty.
            case "minecraft:drowned" -> random.m_188501_() > 0.9F && random.m_188503_(16) < 10 ? Items.TRIDENT : null;
            default -> null;
        };
        if (hand != null) m_8061_(EquipmentSlot.MAINHAND, new ItemStack(hand));
    }

    public float getDropChance(EquipmentSlot slot) { return dropChances.get(slot); }

    @Override
    protected void dropEquipment(List<ItemEntity> drops) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            // The game also requires a recent player hit unless the chance exceeds one.
            if (!stack.m_41619_() && random.m_188501_() < dropChances.get(slot)) {
                drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public int getExperienceReward() { return m_6095_().getCategory() == MobCategory.MONSTER ? 5 : 1 + random.m_188503_(3); }

    @Override
    protected void aiStep() {
        super.aiStep();
        f_21345_.tick();
    }
}
