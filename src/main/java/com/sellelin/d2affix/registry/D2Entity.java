/*
 * Registers the charged_bolt entity type in the d2affix namespace through a Forge
 * DeferredRegister, with ChargedBolt::new as factory and MobCategory.MISC.
 */
package com.sellelin.d2affix.registry;

import com.sellelin.d2affix.world.entity.projectile.ChargedBolt;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class D2Entity {

    public static final DeferredRegister<EntityType<?>> ENTITIES
            = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "d2affix");

    /**
     * The supplier defers building; the chain passes 0.25f twice, then 64, then 1, and ends with
     * the same name charged_bolt used as the registry id.
     */
    public static final RegistryObject<EntityType<ChargedBolt>> CHARGED_BOLT
            = ENTITIES.register
            (
                "charged_bolt",
                () -> EntityType.Builder.m_20704_
                (
                    ChargedBolt::new,
                    MobCategory.MISC
                ).m_20699_(0.25f, 0.25f)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("charged_bolt")
            );
}
