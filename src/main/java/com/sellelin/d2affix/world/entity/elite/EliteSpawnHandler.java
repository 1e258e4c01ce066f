/*
 * Hooks entity spawning into elite allocation. The annotation registers the static handler on the
 * Forge event bus for the "d2affix" mod. Each entity joining a level is passed to
 * EliteAllocator.allocate, unless m_5776_ is true for the level, the entity isn't a LivingEntity,
 * or it is a player.
 */
package com.sellelin.d2affix.world.entity.elite;

import com.mojang.logging.LogUtils;
import com.sellelin.d2affix.core.D2Affix;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "d2affix")
public final class EliteSpawnHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    private EliteSpawnHandler() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;

        Entity spawnedEntity = event.getEntity();

        // 过滤非 LivingEntity
        if (!(spawnedEntity instanceof LivingEntity livingEntity)) {
            return;
        }

        // 玩家不参与精英分配
        if (livingEntity instanceof Player) {
            return;
        }

        // 尝试分配精英
        boolean assigned = EliteAllocator.allocate(livingEntity);

        // With debug on, each attempt logs SUCCESS or FAILED with the value of m_20149_; FAILED
        // also covers entities that were only ineligible.
        if (D2Affix.debug) {
            LOGGER.info("[D2 Affix][Debug] Elite spawn: {} uuid={}",
                assigned ? "SUCCESS" : "FAILED",
                livingEntity.m_20149_());
        }
    }
}
