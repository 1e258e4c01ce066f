/*
 * Applies elemental rules at two points in the damage flow. On attack, the hit is cancelled
 * outright when the target has the effect matching the damage's element, unless the type is tagged
 * to bypass invulnerability. On damage, the amount is scaled by the target's matching resistance
 * attribute, with lightning rerolled first. If any damage remains, it then spawns visuals, applies
 * burning, cold or poison, reflects thorns, and wears equipment. Elements are picked by tag in a
 * fixed order, fire before cold, poison and lightning, so a type with several tags takes the first
 * branch that matches. Fire spread goes through AdditionalDamage so that it cannot cascade through
 * this same handler.
 */
package com.sellelin.d2affix.world.damagesource;

import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2MobEffects;
import com.sellelin.d2affix.registry.D2Tags;
import com.sellelin.d2affix.world.attribute.AttributeUtil;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;
import com.sellelin.d2affix.world.entity.faction.FactionManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "d2affix")
public class LivingDamageHandler {

    /**
     * Resistance runs first, so every follow-up uses the reduced amount. A resistance of 1.0 or
     * more brings the amount to zero or below, and then none of the follow-ups run.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        DamageSource damageSource = event.getSource();
        Holder<DamageType> holder = damageSource.m_269150_();

        LivingEntity target = event.getEntity();
        // This is null for non-living sources; only the fire spread uses it.
        LivingEntity attacker = damageSource.m_7639_() instanceof LivingEntity le ? le : null;

        float originalAmount = event.getAmount();
        float newAmount = applyResistance(target, holder, originalAmount);
        event.setAmount(newAmount);

        if (newAmount > 0.0f) {
            spawnSpecialEffect(target, originalAmount, newAmount, holder);
            spawnParticles(target, newAmount, holder);
            applyElementalEffects(attacker, target, damageSource, newAmount);
            applyThornsReflection(target, damageSource, newAmount);

            // Only non-player attackers lose mainhand durability here, one point per hit that does
            // damage.
            if (damageSource.m_7639_() instanceof LivingEntity realAttacker && !(realAttacker instanceof Player)) {
                damageMainhandItem(realAttacker);
            }
            if (!(target instanceof Player)) {
                damageArmorItems(target, newAmount);
            }
        }
    }

    /**
     * The fire branch checks a vanilla MobEffects entry, while the other elements check the mod's
     * own effects.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        Holder<DamageType> holder = source.m_269150_();

        if ( holder.m_203656_(D2Tags.DamageTags.BYPASSES_INVULNERABILITY) )
        return;

        if (holder.m_203656_(D2Tags.DamageTags.FIRE)) {
            if (target.m_21023_(MobEffects.f_19607_)) event.setCanceled(true);
        } else if (holder.m_203656_(D2Tags.DamageTags.COLD)) {
            if (target.m_21023_(D2MobEffects.COLD_RESISTANCE.get())) event.setCanceled(true);
        } else if (holder.m_203656_(D2Tags.DamageTags.POISON)) {
            if (target.m_21023_(D2MobEffects.POISON_RESISTANCE.get())) event.setCanceled(true);
        } else if (holder.m_203656_(D2Tags.DamageTags.LIGHTNING)) {
            if (target.m_21023_(D2MobEffects.LIGHTNING_RESISTANCE.get())) event.setCanceled(true);
        } else if (!holder.m_203656_(D2Tags.DamageTags.ELEMENT) && holder.m_203656_(D2Tags.DamageTags.MAGIC)) {
            if (target.m_21023_(D2MobEffects.MAGIC_RESISTANCE.get())) event.setCanceled(true);
        } else if (!holder.m_203656_(D2Tags.DamageTags.ELEMENT) && !holder.m_203656_(D2Tags.DamageTags.MAGIC)) {
            if (target.m_21023_(D2MobEffects.PHYSICAL_RESISTANCE.get())) event.setCanceled(true);
        }
    }

    /**
     * The result is spread between 1 and 1.5 times base. For base 10 it lies between 1 and 15. For
     * base 0.5 the maximum is 0.75, below the minimum, so the result lands between 0.75 and 1.
     */
    private static float rollLightningDamage(float base, RandomSource random) {
        if (base <= 0.0f) return 1.0f;
        final float min = 1;
        final float max = base * 1.5f;
        return min + (random.m_188501_() * (max - min));
    }

    /**
     * Damage is multiplied by one minus resistance. Resistance 0.25 turns 8 into 6, a missing
     * attribute leaves it unchanged, and -0.5 raises it to 12.
     */
    private static float applyResistance(LivingEntity target, Holder<DamageType> holder, float damage) {

        if ( holder.m_203656_(D2Tags.DamageTags.BYPASSES_INVULNERABILITY) )
        return damage;
        double resistance;
        if (holder.m_203656_(D2Tags.DamageTags.FIRE)) {
            resistance = AttributeUtil.getAttributeValue(target, D2Attributes.FIRE_RESISTANCE.get());
        } else if (holder.m_203656_(D2Tags.DamageTags.COLD)) {
            resistance = AttributeUtil.getAttributeValue(target, D2Attributes.COLD_RESISTANCE.get());
        } else if (holder.m_203656_(D2Tags.DamageTags.POISON)) {
            resistance = AttributeUtil.getAttributeValue(target, D2Attributes.POISON_RESISTANCE.get());
        } else if (holder.m_203656_(D2Tags.DamageTags.LIGHTNING)) {
            // The roll happens before resistance, so resistance reduces the rolled value.
            damage = rollLightningDamage(damage, target.m_217043_());
            resistance = AttributeUtil.getAttributeValue(target, D2Attributes.LIGHTNING_RESISTANCE.get());
        } else if (holder.m_203656_(D2Tags.DamageTags.MAGIC)) {
            resistance = AttributeUtil.getAttributeValue(target, D2Attributes.MAGIC_RESISTANCE.get());
        } else {
            resistance = AttributeUtil.getAttributeValue(target, D2Attributes.PHYSICAL_RESISTANCE.get());
        }
        return (float) (damage * (1.0 - resistance));
    }

    private static void applyElementalEffects(LivingEntity attacker, LivingEntity entity, DamageSource source, float damage) {
        Holder<DamageType> holder = source.m_269150_();
        // Burning is skipped for one vanilla damage type and poison for the mod's POISON_POTION
        // type. Cold always applies.
        if (holder.m_203656_(D2Tags.DamageTags.FIRE) && !source.m_276093_(DamageTypes.f_268468_)) {
            applyFireBurn(attacker, entity, damage, source);
        } else if (holder.m_203656_(D2Tags.DamageTags.COLD)) {
            applyColdSlowWeakness(entity, damage);
        } else if (holder.m_203656_(D2Tags.DamageTags.POISON) && !source.m_276093_(D2DamageTypes.POISON_POTION)) {
            applyPoison(entity, damage);
        }
    }

    private static void applyFireBurn(LivingEntity attacker, LivingEntity target, float damage, DamageSource source) {
        // Damage 7 gives 3 seconds. Overflow takes off the target's current fire value divided by
        // 20, so 40 existing ticks leave 1 second of overflow.
        int fireSeconds = Math.max(1, (int) (damage * 0.5f));
        int overflowFireSeconds = fireSeconds - target.m_20094_() / 20;

        // Fire beyond what the target already burns with spreads to nearby allies
        if (target.m_6060_() && overflowFireSeconds > 0) {
            // In a spread hit this target and source are already active in AdditionalDamage, so it
            // returns before spreading again. This early return also skips setting this target on
            // fire below.
            if (AdditionalDamage.isApplying(target, source)) {
                return;
            }
            // The search box is the target's bounds grown by one block, and only other living
            // faction allies are hit. Each takes the overflow seconds as damage.
            AABB box = target.m_20191_().m_82400_(1.0);
            List<LivingEntity> nearby = target.m_9236_().m_6443_(LivingEntity.class, box, e -> e != target && e.m_6084_());
            for (LivingEntity other : nearby) {
                if (FactionManager.INSTANCE.areAllies(target, other)) {
                    DamageSource spreadSource = new DamageSource(source.m_269150_(), attacker, attacker);
                    AdditionalDamage.apply(other, spreadSource, overflowFireSeconds);
                }
            }
        }

        // This comes after the overflow check because overflow is measured against the fire the
        // target already had.
        target.m_20254_(fireSeconds);
    }

    private static void applyColdSlowWeakness(LivingEntity entity, float damage) {
        int difficulty = GlobalDifficulty.getDifficulty();
        // Duration is in ticks, at least 20. Damage 4 gives 60 ticks. The amplifier is the global
        // difficulty.
        final int duration = Math.max(20, (int)(damage * 0.75f * 20));
        entity.m_7292_(new MobEffectInstance(D2MobEffects.COLD.get(), duration, difficulty, false, true, true));
    }

    private static void applyPoison(LivingEntity entity, float damage) {
        int difficulty = GlobalDifficulty.getDifficulty();
        // Damage 25 at difficulty 1 gives amplifier 2 + 1 = 3 and 1000 ticks. A negative
        // difficulty can push the amplifier below zero, and the next check catches that.
        final int amplifier = (int)(damage / 10) + difficulty;
        final int duration = Math.max(20, (int)(damage * 2f * 20));

        if (amplifier < 0) return; // no effect when the amplifier is negative
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, duration, amplifier, false, true, true));
    }

    // Thorns reflection: logic
    private static void applyThornsReflection(LivingEntity victim, DamageSource source, float damageTaken) {
        if (damageTaken <= 0.0f) return;

        // Must have a living attacker
        if (source.m_7639_() instanceof LivingEntity attacker) {
            if (attacker == victim) return;

            // Prevent chain: don't reflect thorns-typed damage
            if (source.m_269150_().m_203656_(D2Tags.DamageTags.THORNS)) return;

            double thornsValue = AttributeUtil.getAttributeValue(victim, D2Attributes.THORNS.get());
            if (thornsValue <= 0.0) return;

            // Example: 10 damage taken with thorns 0.3 sends 3 back. Reflections under 0.01 are
            // dropped. The damage is dealt to the attacker using a source built from the victim.
            float reflected = (float) (damageTaken * thornsValue);
            if (reflected < 0.01f) return;

            attacker.m_6469_(victim.m_269291_().m_269374_(victim), reflected);
        }
    }

    private static void spawnSpecialEffect(LivingEntity entity, float originalAmount, float newAmount, Holder<DamageType> holder) {
        // A bolt needs the post-resistance damage to stay above 1% of the original. 10 reduced to
        // 0.05 is a ratio of 0.005, so no bolt.
        if (holder.m_203656_(D2Tags.DamageTags.LIGHTNING) && newAmount / originalAmount > 0.01) {
            spawnLight(entity);
        }
    }

    private static void spawnParticles(LivingEntity entity, float newAmount, Holder<DamageType> holder) {
        Vec3 pos = entity.m_20182_();
        float width = entity.m_20205_();
        float height = entity.m_20206_();
        // Count is the smaller of ten times the damage and the body area, at least 1, then
        // truncated. A 0.6 by 1.8 body taking 5 damage gets 1 particle; 0.05 damage gets 0.
        int particleCount = (int) Math.min(newAmount * 10.0f, Math.max(1f, width * height));
        ServerLevel world = (ServerLevel) entity.m_20193_();
        RandomSource random = entity.m_217043_();

        ParticleOptions particle;
        if (holder.m_203656_(D2Tags.DamageTags.FIRE)) {
            particle = ParticleTypes.f_175834_;
        } else if (holder.m_203656_(D2Tags.DamageTags.COLD)) {
            particle = ParticleTypes.f_123796_;
        } else if (holder.m_203656_(D2Tags.DamageTags.LIGHTNING)) {
            particle = ParticleTypes.f_175830_;
        } else if (holder.m_203656_(D2Tags.DamageTags.POISON)) {
            particle = ParticleTypes.f_123753_;
        } else {
            // Magic and physical damage spawn no particles.
            return;
        }
        spawnBatchOfParticles(world, random, pos, width, height, particleCount, particle);
    }

    // Spawns a visual-only lightning bolt at the entity during a thunderstorm
    private static void spawnLight(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Both level checks on the target's block position must pass before the bolt is spawned.
        if (serverLevel.m_46470_()) {
            BlockPos blockPos = entity.m_20183_();
            if (serverLevel.m_46758_(blockPos)) {
                LightningBolt lightning = new LightningBolt(EntityType.f_20465_, serverLevel);
                lightning.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                lightning.m_20874_(true);
                serverLevel.m_7967_(lightning);
            }
        }
    }

    private static void spawnBatchOfParticles(ServerLevel world, RandomSource random, Vec3 pos,
                                              float width, float height, int particleCount,
                                              ParticleOptions particleType) {
        for (int i = 0; i < particleCount; i++) {
            // Horizontal offsets span 1.2 times the width centred on the entity, so a 0.6-wide
            // body gives ±0.36. Height runs from the feet up to 1.2 times the height.
            double x = pos.f_82479_ + (random.m_188500_() - 0.5f) * width * 1.2;
            double y = pos.f_82480_ + random.m_188500_() * height * 1.2;
            double z = pos.f_82481_ + (random.m_188500_() - 0.5f) * width * 1.2;
            world.m_8767_(particleType, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    private static void damageMainhandItem(LivingEntity attacker) {
        ItemStack mainhand = attacker.m_6844_(EquipmentSlot.MAINHAND);
        // Empty or undamageable stacks are skipped.
        if (!mainhand.m_41619_() && mainhand.m_41763_()) {
            mainhand.m_41622_(1, attacker, e -> {});
        }
    }

    private static void damageArmorItems(LivingEntity target, float damageAmount) {
        // Damage 10 gives round(2.5) = 3 per piece. Damage 1 rounds to 0 and is raised to 1. Every
        // damageable armor piece takes the same amount.
        int base = Math.max(1, Math.round(damageAmount / 4.0f));
        EquipmentSlot[] armorSlots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (EquipmentSlot slot : armorSlots) {
            ItemStack armor = target.m_6844_(slot);
            if (!armor.m_41619_() && armor.m_41763_()) {
                armor.m_41622_(base, target, e -> {});
            }
        }
    }
}
