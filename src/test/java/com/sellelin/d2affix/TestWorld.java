package com.sellelin.d2affix;

import com.sellelin.d2affix.core.NbtUtil;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The one server the host started for the test run, and entities made in its overworld. */
public final class TestWorld {
    private TestWorld() {}

    public static MinecraftServer server() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    public static ServerLevel level() {
        return server().m_129783_();
    }

    /** Makes an entity of a registered type ("zombie", "d2affix:charged_bolt") at a position, not yet in the level. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T create(String type, double x, double y, double z) {
        T entity = (T) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(type)).m_20615_(level());
        entity.m_6034_(x, y, z);
        return entity;
    }

    /** Adds an entity as the game does; eligible mobs become elites on joining. */
    public static <T extends Entity> T spawn(String type, double x, double y, double z) {
        T entity = create(type, x, y, z);
        level().m_7967_(entity);
        return entity;
    }

    /** Adds an entity already marked as elite-processed, so it joins as a plain mob. */
    public static <T extends Entity> T spawnPlain(String type, double x, double y, double z) {
        T entity = create(type, x, y, z);
        NbtUtil.setEliteProcessed(entity, true);
        level().m_7967_(entity);
        return entity;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tick();
    }

    /** Empties the overworld and resets its weather; call after each test. */
    public static void clear() {
        level().getEntities().clear();
        level().setWeather(false, false);
    }
}
