/*
 * Declares tag keys for items, entity types, damage types and biomes, all built through the shared
 * key helper from a registry key, a namespace and a path. A key only names a tag. Which entries
 * belong to it is set by tag JSON under that namespace in the loaded data packs, and a tag that no
 * data defines is empty. Each nested class fixes its registry and namespace in small factory
 * methods.
 */
package com.sellelin.d2affix.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;

public class D2Tags {

    /**
     * Namespaces passed to ResourceLocation must stay lowercase, because ResourceLocation rejects
     * upper-case characters.
     */
    private static final String MINECRAFT = "minecraft";
    private static final String D2_AFFIX = "d2affix";
    private static final String FORGE = "forge";

    public static class ItemTags{
        /**
         * These resolve to d2affix:unlock_0, d2affix:unlock_1 and d2affix:unlock_2.
         */
        public static final TagKey<Item> UNLOCK_0 = modKey("unlock_0");
        public static final TagKey<Item> UNLOCK_1 = modKey("unlock_1");
        public static final TagKey<Item> UNLOCK_2 = modKey("unlock_2");

        /**
         * The registry key must have the type Registry<Item> for the generic TagKey<Item> return
         * to match.
         */
        private static TagKey<Item> modKey(String name) {
            return key(Registries.f_256913_, D2_AFFIX, name);
        }
    }

    public static class EntityTags {
        public static final TagKey<EntityType<?>> UNDEAD = modKey("undead");
        public static final TagKey<EntityType<?>> ILLAGER = modKey("illager");
        public static final TagKey<EntityType<?>> BEAST = modKey("beast");
        public static final TagKey<EntityType<?>> ENHANCE_REMOTE_AI = modKey("enhance_remote_ai");
        /**
         * The "forge" namespace makes this the shared forge:bosses tag rather than a d2affix one,
         * so it includes entries from any loaded data that fills that tag.
         */
        public static final TagKey<EntityType<?>> BOSS = forgeKey("bosses");

        private static TagKey<EntityType<?>> modKey(String name) {
            return key(Registries.f_256939_, D2_AFFIX, name);
        }
        private static TagKey<EntityType<?>> minecraftKey(String name) {
            return key(Registries.f_256939_, MINECRAFT, name);
        }
        private static TagKey<EntityType<?>> forgeKey(String name) {
            return key(Registries.f_256939_, FORGE, name);
        }

    }

    public static class DamageTags {

        public static final TagKey<DamageType> ON_CRIT = d2Key("on_crit");
        /**
         * Under "minecraft" these names refer to vanilla tags, whose contents come from the game
         * plus data pack additions. ON_CRIT, POISON, MAGIC, ELEMENT and THORNS hold entries only
         * if this mod's data defines them.
         */
        public static final TagKey<DamageType> FIRE = minecraftKey("is_fire");
        public static final TagKey<DamageType> LIGHTNING = minecraftKey("is_lightning");
        public static final TagKey<DamageType> COLD = minecraftKey("is_freezing");
        public static final TagKey<DamageType> POISON = d2Key("is_poison");
        public static final TagKey<DamageType> MAGIC = d2Key("is_magic");
        public static final TagKey<DamageType> ELEMENT = d2Key("element");
        public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = minecraftKey("bypasses_invulnerability");

        public static final TagKey<DamageType> THORNS = d2Key("is_thorns");

        private static TagKey<DamageType> d2Key(String name) {
            return key(Registries.f_268580_, D2_AFFIX, name);
        }
        private static TagKey<DamageType> minecraftKey(String name) {
            return key(Registries.f_268580_, MINECRAFT, name);
        }

    }

    public static class BiomeTags {
        /**
         * Six biome tags named <element>_immune_biomes cover the five resistance elements plus
         * fire.
         */
        public static final TagKey<Biome> FIRE_IMMUNE = modKey("fire_immune_biomes");
        public static final TagKey<Biome> MAGIC_IMMUNE = modKey("magic_immune_biomes");
        public static final TagKey<Biome> COLD_IMMUNE = modKey("cold_immune_biomes");
        public static final TagKey<Biome> LIGHTNING_IMMUNE = modKey("lightning_immune_biomes");
        public static final TagKey<Biome> PHYSICAL_IMMUNE = modKey("physical_immune_biomes");
        public static final TagKey<Biome> POISON_IMMUNE = modKey("poison_immune_biomes");

        private static TagKey<Biome> modKey(String name) {
            return key(Registries.f_256952_, D2_AFFIX, name);
        }
    }

    /**
     * Generic over T so each nested class gets a TagKey typed to its own registry. The
     * ResourceLocation constructor checks the characters of the namespace and path and throws on
     * invalid ones.
     */
    private static <T> TagKey<T> key(ResourceKey<? extends Registry<T>> registry, String modId, String name) {
        return TagKey.m_203882_(registry, new ResourceLocation(modId, name));
    }

}
