package com.sellelin.d2affix.world.attribute;

import com.sellelin.d2affix.core.component.DifficultyValue;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Helpers for building modifier definitions with reproducible UUIDs and for reading attribute
 * totals.
 */
public class AttributeUtil {

    /**
     * Holds a modifier definition: which attribute, operation, value and a logical, stable name.
     * The name is used to generate a reproducible UUID.
     */
    public record ModifierDef(
            Attribute attribute,
            AttributeModifier.Operation op,
            DifficultyValue<Double> value,
            String name
    ) {
        // Appends a per-attribute suffix to avoid name collisions across attributes.
        public ModifierDef {
            // The suffix is folded into the name before uuid() hashes it, so two defs that share a
            // logical name but target different attributes get different UUIDs; "bonus" becomes
            // "bonus_" plus the registry id.
            name = name + suffixFor(attribute);
        }

        public UUID uuid() {
            // Name-based UUID: the same name always yields the same UUID, so it stays stable
            // across restarts.
            return UUID.nameUUIDFromBytes(name.getBytes());
        }
    }

    // Returns a suffix based on the attribute's registry id, or just "_" if it has none.
    private static String suffixFor(Attribute attribute) {
        // An unregistered attribute gives a null key and a bare "_" suffix, so such defs differ
        // only by name.
        ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attribute);
        String suffix = "_";
        if (key != null) {
            suffix = suffix + key.toString();
        }
        return suffix;
    }

    /**
     * Returns the current total value of an attribute for the given entity.
     * If the entity does not have the attribute instance, returns 0.0.
     */
    public static double getAttributeValue(LivingEntity entity, Attribute attribute) {
        AttributeInstance instance = entity.m_21051_(attribute);
        return instance != null ? instance.m_22135_() : 0.0;
    }
}
