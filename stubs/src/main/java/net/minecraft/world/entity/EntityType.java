// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/** An entity type: factory, size, category and, for living types, default attribute values. */
public class EntityType<T extends Entity> {
    /**
     * Only the types declared here exist, and vanilla() registers each one in Forge's registry
     * rather than Minecraft's built-in one.
     */
    public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Arrow> ARROW = vanilla("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<ThrownTrident> TRIDENT = vanilla("trident", Builder.<ThrownTrident>m_20704_(ThrownTrident::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET = vanilla("firework_rocket", Builder.<FireworkRocketEntity>m_20704_(FireworkRocketEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>m_20704_(ServerPlayer::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).living(20, 1, 0.1, 0));
    public static final EntityType<WitherBoss> WITHER = vanilla("wither", Builder.m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F).fireImmune().mobType(MobType.f_21641_).living(300, 2, 0.6, 4));
    public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", Builder.m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20699_(16, 8).fireImmune().living(200, Double.NaN, 0.7, 0));

    static {
        // Every monster here is a plain Monster and every creature a plain PathfinderMob, apart
        // from wolf and cat as TamableAnimal, so the behaviour of classes such as Zombie is
        // absent.
        monster("zombie", 0.6F, 1.95F, MobType.f_21641_, 20, 3, 0.23, 2);
        monster("husk", 0.6F, 1.95F, MobType.f_21641_, 20, 3, 0.23, 2);
        monster("drowned", 0.6F, 1.95F, MobType.f_21641_, 20, 3, 0.23, 2);
        monster("zombie_villager", 0.6F, 1.95F, MobType.f_21641_, 20, 3, 0.23, 2);
        monster("zombified_piglin", 0.6F, 1.95F, MobType.f_21641_, 20, 5, 0.23, 2);
        monster("skeleton", 0.6F, 1.99F, MobType.f_21641_, 20, 2, 0.25, 0);
        monster("stray", 0.6F, 1.99F, MobType.f_21641_, 20, 2, 0.25, 0);
        monster("wither_skeleton", 0.7F, 2.4F, MobType.f_21641_, 20, 4, 0.25, 0);
        monster("phantom", 0.9F, 0.5F, MobType.f_21641_, 20, 6, 0.7, 0);
        monster("zoglin", 1.4F, 1.4F, MobType.f_21641_, 40, 6, 0.25, 0);
        monster("creeper", 0.6F, 1.7F, MobType.UNDEFINED, 20, 2, 0.25, 0);
        monster("spider", 1.4F, 0.9F, MobType.f_21642_, 16, 2, 0.3, 0);
        monster("cave_spider", 0.7F, 0.5F, MobType.f_21642_, 12, 2, 0.3, 0);
        monster("silverfish", 0.4F, 0.3F, MobType.f_21642_, 8, 1, 0.25, 0);
        monster("endermite", 0.4F, 0.3F, MobType.f_21642_, 8, 2, 0.25, 0);
        monster("enderman", 0.6F, 2.9F, MobType.UNDEFINED, 40, 7, 0.3, 0);
        monster("witch", 0.6F, 1.95F, MobType.UNDEFINED, 26, 2, 0.25, 0);
        monster("pillager", 0.6F, 1.95F, MobType.ILLAGER, 24, 5, 0.35, 0);
        monster("vindicator", 0.6F, 1.95F, MobType.ILLAGER, 24, 5, 0.35, 0);
        monster("evoker", 0.6F, 1.95F, MobType.ILLAGER, 24, 2, 0.5, 0);
        monster("illusioner", 0.6F, 1.95F, MobType.ILLAGER, 32, 2, 0.5, 0);
        monster("ravager", 1.95F, 2.2F, MobType.UNDEFINED, 100, 12, 0.3, 0);
        monster("vex", 0.4F, 0.8F, MobType.UNDEFINED, 14, 4, 0.7, 0);
        monster("blaze", 0.6F, 1.8F, MobType.UNDEFINED, 20, 6, 0.23, 0);
        monster("ghast", 4, 4, MobType.UNDEFINED, 10, Double.NaN, 0.7, 0);
        monster("slime", 2.04F, 2.04F, MobType.UNDEFINED, 16, 4, 0.2, 0);
        monster("magma_cube", 2.04F, 2.04F, MobType.UNDEFINED, 16, 6, 0.2, 0);
        monster("guardian", 0.85F, 0.85F, MobType.WATER, 30, 6, 0.5, 0);
        monster("elder_guardian", 2, 2, MobType.WATER, 80, 8, 0.3, 0);
        monster("shulker", 1, 1, MobType.UNDEFINED, 30, Double.NaN, 0, 0);
        monster("piglin", 0.6F, 1.95F, MobType.UNDEFINED, 16, 5, 0.35, 0);
        monster("piglin_brute", 0.6F, 1.95F, MobType.UNDEFINED, 50, 7, 0.35, 0);
        monster("hoglin", 1.4F, 1.4F, MobType.UNDEFINED, 40, 6, 0.3, 0);
        monster("warden", 0.9F, 2.9F, MobType.UNDEFINED, 500, 30, 0.3, 0);
        creature("iron_golem", 1.4F, 2.7F, 100, 15, 0.25);
        creature("snow_golem", 0.7F, 1.9F, 4, Double.NaN, 0.2);
        creature("villager", 0.6F, 1.95F, 20, Double.NaN, 0.5);
        creature("wandering_trader", 0.6F, 1.95F, 20, Double.NaN, 0.5);
        creature("pig", 0.9F, 0.9F, 10, Double.NaN, 0.25);
        creature("cow", 0.9F, 1.4F, 10, Double.NaN, 0.2);
        creature("sheep", 0.9F, 1.3F, 8, Double.NaN, 0.23);
        creature("chicken", 0.4F, 0.7F, 4, Double.NaN, 0.25);
        creature("horse", 1.4F, 1.6F, 53, Double.NaN, 0.225);
        creature("polar_bear", 1.4F, 1.4F, 30, 6, 0.25);
        creature("fox", 0.6F, 0.7F, 10, 2, 0.3);
        creature("ocelot", 0.6F, 0.7F, 10, 3, 0.3);
        creature("panda", 1.3F, 1.25F, 20, 6, 0.15);
        vanilla("skeleton_horse", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.CREATURE).m_20699_(1.4F, 1.6F).mobType(MobType.f_21641_).living(15, Double.NaN, 0.2, 0));
        vanilla("zombie_horse", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.CREATURE).m_20699_(1.4F, 1.6F).mobType(MobType.f_21641_).living(15, Double.NaN, 0.2, 0));
        creature("bee", 0.7F, 0.6F, 10, 2, 0.3);
        vanilla("wolf", Builder.<TamableAnimal>m_20704_(TamableAnimal::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).living(8, 4, 0.3, 0));
        vanilla("cat", Builder.<TamableAnimal>m_20704_(TamableAnimal::new, MobCategory.CREATURE).m_20699_(0.6F, 0.7F).living(10, 3, 0.3, 0));
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final MobType mobType;
    private final Map<Attribute, Double> attributes;

    private EntityType(Builder<T> b) {
        factory = b.factory;
        category = b.category;
        width = b.width;
        height = b.height;
        fireImmune = b.fireImmune;
        mobType = b.mobType;
        attributes = b.attributes;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), builder.m_20712_(name));
    }

    private static void monster(String name, float w, float h, MobType mobType, double health, double attack, double speed, double armor) {
        vanilla(name, Builder.<Monster>m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(w, h).mobType(mobType).living(health, attack, speed, armor));
    }

    private static void creature(String name, float w, float h, double health, double attack, double speed) {
        vanilla(name, Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.CREATURE).m_20699_(w, h).living(health, attack, speed, 0));
    }

    /**
     * This never returns null for a disabled feature, unlike Minecraft, which gives null when the
     * level's enabled feature flags exclude the type.
     */
    @Nullable
    public T m_20615_(Level level) { return factory.create(this, level); }

    public Component m_20676_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        MutableComponent name = Component.m_237115_("entity." + id.m_135827_() + "." + id.m_135815_());
        return name;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return ForgeRegistries.ENTITY_TYPES.getHolder(this).map(h -> h.m_203656_(tag)).orElse(false);
    }

    public MobCategory getCategory() { return category; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public boolean fireImmune() { return fireImmune; }

    public MobType getMobType() { return mobType; }

    /** Default attribute values of a living type; EntityAttributeModificationEvent adds to them. */
    public Map<Attribute, Double> getDefaultAttributes() { return attributes; }

    @Override
    public String toString() { return "EntityType[" + ForgeRegistries.ENTITY_TYPES.getKey(this) + "]"; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private MobType mobType = MobType.UNDEFINED;
        private Map<Attribute, Double> attributes;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The range is ignored here; Minecraft stores it as the client tracking range in chunks.
         */
        public Builder<T> m_20702_(int range) { return this; }

        /**
         * The interval is ignored here; Minecraft stores it as the number of ticks between updates
         * sent to clients.
         */
        public Builder<T> m_20717_(int interval) { return this; }

        Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        /**
         * Minecraft has no such builder step, because each mob class gives its own type by
         * overriding getMobType.
         */
        Builder<T> mobType(MobType mobType) {
            this.mobType = mobType;
            return this;
        }

        /** Living defaults; an attack of NaN means the type has no attack damage attribute. */
        Builder<T> living(double health, double attack, double speed, double armor) {
            // Minecraft keeps default attributes in a separate table filled from each mob class's
            // attribute builder, whereas here they are stored on the type itself.
            attributes = new LinkedHashMap<>();
            attributes.put(Attributes.f_22276_, health);
            attributes.put(Attributes.f_22279_, speed);
            attributes.put(Attributes.f_22284_, armor);
            attributes.put(Attributes.f_22285_, 0.0);
            attributes.put(Attributes.KNOCKBACK_RESISTANCE, 0.0);
            // Follow range is always 16 here, while Minecraft raises it for some mobs, such as
            // zombies, to 35.
            attributes.put(Attributes.FOLLOW_RANGE, 16.0);
            if (!Double.isNaN(attack)) attributes.put(Attributes.f_22281_, attack);
            if (category == MobCategory.MISC) attributes.put(Attributes.f_22283_, 4.0);
            return this;
        }

        /**
         * The id is ignored here; the type gets its name only when vanilla() registers it.
         */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(this); }
    }
}
