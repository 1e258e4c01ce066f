/*
 * Registers extra attributes on entity types during mod setup, before any entity exists. For every
 * living entity type the event reports, it adds thirteen mod attributes: six resistances, crit
 * chance, crit damage, four colour channels and thorns. Once this has run,
 * AttributeUtil.getAttributeValue finds a real instance for these attributes instead of falling
 * back to 0.0.
 */
package com.sellelin.d2affix.world.attribute;

import com.sellelin.d2affix.registry.D2Attributes;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "d2affix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LivingAttributeHandler {

    private LivingAttributeHandler() {}

    // Injects custom D2 attributes into all living entity types.
    @SubscribeEvent
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        Attribute[] attributes = new Attribute[]{
                D2Attributes.PHYSICAL_RESISTANCE.get(),
                D2Attributes.FIRE_RESISTANCE.get(),
                D2Attributes.COLD_RESISTANCE.get(),
                D2Attributes.LIGHTNING_RESISTANCE.get(),
                D2Attributes.POISON_RESISTANCE.get(),
                D2Attributes.MAGIC_RESISTANCE.get(),
                D2Attributes.CRIT_CHANCE.get(),
                D2Attributes.CRIT_DAMAGE.get(),
                D2Attributes.RED_CHANNEL.get(),
                D2Attributes.GREEN_CHANNEL.get(),
                D2Attributes.BLUE_CHANNEL.get(),
                D2Attributes.ALPHA_CHANNEL.get(),
                D2Attributes.THORNS.get()
        };

        // Every type gets every attribute, so the event receives one add call per type and
        // attribute pair, which is the number of types times thirteen.
        List<EntityType<? extends LivingEntity>> types = event.getTypes();
        for (EntityType<? extends LivingEntity> type : types) {
            for (Attribute attr : attributes) {
                event.add(type, attr);
            }
        }
    }
}
