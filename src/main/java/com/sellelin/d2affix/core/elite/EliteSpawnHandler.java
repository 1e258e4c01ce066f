/*
 * Runs elite allocation on living entities as they join a level, logging the outcome when debug
 * mode is on.
 */
package com.sellelin.d2affix.core.elite;

import com.mojang.logging.LogUtils;
import com.sellelin.d2affix.core.D2Affix;
import com.sellelin.d2affix.world.entity.elite.EliteAllocator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Event for entity spawning on the {@link net.minecraftforge.common.MinecraftForge#EVENT_BUS} for spawning
 * elite mobs.
 */
@Mod.EventBusSubscriber(modid = "d2affix")
public final class EliteSpawnHandler
{
    private static final Logger LOGGER = LogUtils.getLogger();

    private EliteSpawnHandler() {}

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event)
    {
        // Nothing runs when the level's m_5776_() check is true.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof LivingEntity living)) return;
        // Players are excluded, so they are never turned into elites.
        if (living instanceof Player) return;
        boolean result = EliteAllocator.allocate(living);

        // The log shows SUCCESS only when allocate returned true, with the entity's UUID so
        // individual spawns can be traced.
        if (D2Affix.debug)
        {
            LOGGER.info("[D2 Affix][Debug] Elite spawn: {} uuid={}",
                result ? "SUCCESS" : "FAILED", living.m_20148_());
        }
    }
}
