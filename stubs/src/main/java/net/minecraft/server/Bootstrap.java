// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantments;

/** Loads the vanilla entries into the registries, in dependency order. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Object[] touched = {Attributes.f_22276_, MobEffects.f_19614_, Potions.EMPTY, Enchantments.f_44966_, Items.f_41852_, EntityType.f_20465_};
    }
}
