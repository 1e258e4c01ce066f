/*
 * Checks that the mod's attributes reached every living type. It counts registry ids whose
 * m_135827_ is "d2affix" and expects 13, then creates five varied types through TestWorld and
 * asserts that each one carries every such attribute with the expected defaults. TestWorld.clear
 * runs after the test so that created entities don't carry over.
 */
package com.sellelin.d2affix.world.attribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.registry.D2Attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 2: the host's EntityAttributeModificationEvent gave every living type the mod's attributes. */
class LivingAttributesTest {
    @AfterEach
    void clear() { TestWorld.clear(); }

    @Test
    void everyLivingTypeCarriesTheD2Attributes() {
        int d2 = 0;
        // Counting first fixes the size of the set, so a missing or extra registration fails here
        // rather than silently changing what the per-type loop below checks.
        for (ResourceLocation id : ForgeRegistries.ATTRIBUTES.getKeys()) if (id.m_135827_().equals("d2affix")) d2++;
        assertEquals(13, d2);
        for (String type : new String[]{"pig", "zombie", "player", "iron_golem", "ender_dragon"}) {
            LivingEntity entity = TestWorld.create(type, 0, 64, 0);
            for (ResourceLocation id : ForgeRegistries.ATTRIBUTES.getKeys()) {
                Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
                // The message joins type and id, so a failure shows which pairing lacks the
                // attribute.
                if (id.m_135827_().equals("d2affix")) assertNotNull(entity.m_21051_(attribute), type + " " + id);
            }
            // Defaults every type must report: 0.2 for crit chance and exactly 0 for thorns.
            assertEquals(0.2, entity.m_21133_(D2Attributes.CRIT_CHANCE.get()), 1e-9);
            assertEquals(0, entity.m_21133_(D2Attributes.THORNS.get()));
        }
    }
}
