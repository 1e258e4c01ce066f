// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

/** Health, attributes, effects, equipment and the Forge hurt/death event chain. No invulnerability frames. */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private Player lastHurtByPlayer;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(type.getDefaultAttributes() == null ? Map.of() : type.getDefaultAttributes());
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.f_41583_);
        health = m_21233_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    public AttributeMap getAttributes() { return attributes; }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.getValue(attribute); }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }

    /**
     * Forge's cancelable heal event, which may change the amount, is not posted here.
     */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0; }

    public MobType getMobType() { return m_6095_().getMobType(); }

    @Nullable
    public Player getLastHurtByPlayer() { return lastHurtByPlayer; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Unlike the game, no invulnerability check runs first, so a removed or
        // invulnerable-flagged entity still takes damage here.
        if (m_9236_().f_46443_ || isDeadOrDying()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && (m_6095_().fireImmune() || m_21023_(MobEffects.f_19607_))) return false;
        // Never cleared here; the game forgets the attacking player after about five seconds.
        if (source.m_7639_() instanceof Player player) lastHurtByPlayer = player;
        actuallyHurt(source, amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        amount = hurt.getAmount();
        if (!source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = (float) m_21133_(Attributes.f_22284_);
            float toughness = (float) m_21133_(Attributes.f_22285_);
            float effective = Math.max(armor * 0.2F, Math.min(20, armor - amount / (2 + toughness / 4)));
            amount *= 1 - effective / 25;
        }
        // Unlike the game, neither the resistance effect nor absorption health reduces the amount
        // before the damage event.
        int protection = EnchantmentHelper.getDamageProtection(this, source);
        if (protection > 0) amount *= 1 - Math.min(20, protection) / 25F;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        if (damage.getAmount() != 0) m_21153_(health - damage.getAmount());
    }

    public void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46135_)) dropAllDeathLoot(source);
        // Removed at once, whereas the game keeps a dead entity for a short death animation first.
        m_146870_();
    }

    protected void dropAllDeathLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        dropEquipment(drops);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, lastHurtByPlayer != null))) {
            drops.forEach(m_9236_()::m_7967_);
        }
        int xp = getExperienceReward();
        if (lastHurtByPlayer != null && xp > 0) {
            LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, lastHurtByPlayer, xp);
            if (!MinecraftForge.EVENT_BUS.post(event)) m_9236_().dropExperience(m_20182_(), event.getDroppedExperience());
        }
    }

    protected void dropEquipment(List<ItemEntity> drops) {}

    public int getExperienceReward() { return 0; }

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance current = activeEffects.get(instance.m_19544_());
        if (current == null) {
            activeEffects.put(instance.m_19544_(), instance);
            // No Forge effect events or applicability check, unlike the game, so any effect is
            // accepted.
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        int oldAmplifier = current.m_19564_();
        if (!current.update(instance)) return false;
        current.m_19544_().m_6386_(this, attributes, oldAmplifier);
        current.m_19544_().m_6385_(this, attributes, current.m_19564_());
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) == instance && !instance.tick(this)) m_21195_(instance.m_19544_());
        }
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = equipment.put(slot, stack);
        // Posted on each set here; the game posts it from a per-tick equipment scan.
        if (!ItemStack.matches(old, stack)) MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, old, stack));
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }

    public void m_6672_(InteractionHand hand) {
        // Unlike the game, this neither skips an empty hand or an ongoing use nor posts Forge's
        // use-start event.
        useItem = getItemInHand(hand);
        useItemRemaining = useItem.m_41720_().getUseDuration(useItem);
    }

    /** Lets go of the used item: the item's release runs with the ticks left of its use. */
    public void m_21253_() {
        if (isUsingItem()) useItem.m_41720_().releaseUsing(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    public void m_5810_() { useItem = ItemStack.f_41583_; }

    /** The ammunition this entity would load into the weapon; none unless a subclass has some. */
    public ItemStack getProjectile(ItemStack weapon) { return ItemStack.f_41583_; }

    public boolean isUsingItem() { return !useItem.m_41619_(); }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (isRemoved()) return;
        tickEffects();
        // Only counts down here: the game also ticks the item's use and finishes it at zero, so
        // this can go negative.
        if (isUsingItem()) useItemRemaining--;
        aiStep();
    }

    protected void aiStep() {
        if (!m_20184_().equals(net.minecraft.world.phys.Vec3.ZERO)) m_6478_(MoverType.SELF, m_20184_());
    }
}
