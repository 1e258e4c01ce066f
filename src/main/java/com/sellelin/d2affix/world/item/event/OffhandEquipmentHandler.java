/*
 * Three damage-stage listeners give special effects to particular offhand items. On attack, an
 * attacker holding the checked item has a 50% chance to affect the target, wear that item by 2 and
 * play a sound. On hurt, a non-player target holding the blocking item may cancel the damage,
 * wearing the item by the damage taken and then waiting 10 ticks; this cooldown lives in the
 * entity's persistent data. On final damage, a non-player target holding the revive item survives
 * a lethal hit at full health and uses up the item.
 */
package com.sellelin.d2affix.world.item.event;

import com.sellelin.d2affix.world.damagesource.AdditionalDamage;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "d2affix")
public final class OffhandEquipmentHandler {

    /**
     * Key inside the mod's "d2affix" compound holding the game tick before which no block may
     * happen; a missing key reads as 0, so the first block is never on cooldown.
     */
    private static final String NEXT_BLOCK_TAG = "shield_next_block_tick";

    private OffhandEquipmentHandler() {}

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();

        // All three listeners first skip damage that AdditionalDamage is currently applying for
        // this target and source.
        if (isGuardedAdditional(source, target)) return;

        // 攻击者副手持该物品时：50% 概率点燃目标并消耗副手耐久
        if (!(source.m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == target) return;

        RandomSource random = attacker.m_217043_();
        ItemStack attackerOffhand = attacker.m_6844_(EquipmentSlot.OFFHAND);
        // Players are not excluded here as attackers; a random float below 0.5 makes the chance
        // one half.
        if (attackerOffhand.m_150930_(Items.f_42409_) && random.m_188501_() < 0.5F) {
            target.m_20254_(5);
            attackerOffhand.m_41622_(2, attacker, e -> {});
            attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(),
                    attacker.m_20189_(), SoundEvents.f_11942_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();

        if (isGuardedAdditional(source, target)) return;

        // 非玩家副手盾牌：50% 概率格挡本次伤害并消耗耐久，之后冷却 10 tick
        if (source.m_7639_() instanceof LivingEntity attacker && !(target instanceof Player)) {
            if (attacker == target) return;

            ItemStack targetOffhand = target.m_6844_(EquipmentSlot.OFFHAND);
            if (!targetOffhand.m_150930_(Items.f_42740_)) return;

            // 攻击者主手持斧时无法格挡
            if (attacker.m_6844_(EquipmentSlot.MAINHAND).m_41720_() instanceof AxeItem) return;

            // 格挡冷却中 (on the level's game time, which goes on across reloads)
            if (target.m_9236_().m_46467_() < getNextBlockTick(target)) return;

            // 50% 概率格挡
            if (target.m_217043_().m_188501_() >= 0.5F) return;

            // 格挡成功：免疫伤害，按伤害消耗耐久
            int durabilityCost = Math.round(event.getAmount() * 5);
            int currentDamage = targetOffhand.m_41773_();
            // The damage value is set directly, so breakage is checked by hand below.
            targetOffhand.m_41721_(currentDamage + durabilityCost);
            // The amount is zeroed rather than the event cancelled, so later listeners still see
            // this hurt with 0 damage.
            event.setAmount(0);

            // 格挡时短暂定身
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 254, false, false, false));

            target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(),
                    target.m_20189_(), SoundEvents.f_12346_, SoundSource.HOSTILE, 1.0F, 1.0F);

            // 耐久耗尽则盾牌破碎，否则进入 10 tick 格挡冷却
            if (targetOffhand.m_41773_() >= targetOffhand.m_41776_()) {
                // Shrinking the single item removes it, so no cooldown is recorded for a broken
                // blocker.
                targetOffhand.m_41774_(1);
                // 盾牌被破坏音效
                target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(),
                        target.m_20189_(), SoundEvents.f_12347_, SoundSource.HOSTILE, 1.0F, 1.0F);
            } else {
                // A block at game tick 1000 stores 1010, so no further block happens until tick
                // 1010.
                setNextBlockTick(target, target.m_9236_().m_46467_() + 10);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();

        if (isGuardedAdditional(source, target)) return;

        // 守护图腾：受到致命伤害时抵消该次伤害，恢复满血，消耗图腾
        if (source.m_7639_() instanceof LivingEntity attacker && !(target instanceof Player)) {
            if (attacker == target) return;

            float damage = event.getAmount();
            ItemStack targetOffhand = target.m_6844_(EquipmentSlot.OFFHAND);

            // This runs at the final damage stage. Health must be above zero and the damage at
            // least the current health: with 6 health, a 6-damage hit triggers it and a 5-damage
            // hit does not.
            if (targetOffhand.m_150930_(Items.f_42747_)
                    && damage >= target.m_21223_() && target.m_21223_() > 0) {
                // 免疫该次致命伤害
                event.setAmount(0);
                // Health goes back to maximum, not just above zero.
                target.m_21153_(target.m_21233_());
                targetOffhand.m_41774_(1);

                spawnTotemEffect(target);

                target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(),
                        target.m_20189_(), SoundEvents.f_12513_, SoundSource.HOSTILE, 1.0F, 1.0F);
            }
        }
    }

    private static boolean isGuardedAdditional(DamageSource source, LivingEntity target) {
        return AdditionalDamage.isApplying(target, source);
    }

    private static void spawnTotemEffect(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            // 30 particles scattered over a box twice the entity's width across and its full
            // height.
            for (int i = 0; i < 30; i++) {
                double x = entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5) * entity.m_20205_() * 2;
                double y = entity.m_20186_() + entity.m_217043_().m_188500_() * entity.m_20206_();
                double z = entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5) * entity.m_20205_() * 2;
                serverLevel.m_8767_(ParticleTypes.f_123767_, x, y, z, 1, 0, 0, 0, 0.5);
            }
        }
    }

    private static CompoundTag getOrCreateModTag(LivingEntity entity) {
        CompoundTag persistent = entity.getPersistentData();
        // Type id 10 is the NBT compound tag; a missing entry, or one of another type under the
        // same name, is replaced by an empty compound.
        if (!persistent.m_128425_("d2affix", 10)) {
            persistent.m_128365_("d2affix", new CompoundTag());
        }
        return persistent.m_128469_("d2affix");
    }

    private static long getNextBlockTick(LivingEntity entity) {
        return getOrCreateModTag(entity).m_128454_(NEXT_BLOCK_TAG);
    }

    private static void setNextBlockTick(LivingEntity entity, long tick) {
        getOrCreateModTag(entity).m_128356_(NEXT_BLOCK_TAG, tick);
    }
}
