/*
 * When a monster joins a server-side level and its entity type carries the ENHANCE_REMOTE_AI tag,
 * both hands are checked for a bow, trident or crossbow, and the matching ranged attack goal is
 * added to the mob's goal selector. A mob holding two kinds, say a bow in one hand and a trident
 * in the other, gets one goal for each.
 */
package com.sellelin.d2affix.world.item.event;

import com.sellelin.d2affix.registry.D2Tags;
import com.sellelin.d2affix.world.entity.ai.BowAttackGoal;
import com.sellelin.d2affix.world.entity.ai.CrossbowAttackGoal;
import com.sellelin.d2affix.world.entity.ai.TridentAttackGoal;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "d2affix")
public class AppendEnhanceAi {
    /**
     * All three ranged goals share this single priority.
     */
    private static final int PRIORITY = 1;

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if(!(event.getEntity() instanceof Monster mob)) return;
        // Goals are added only on the server side.
        if(event.getLevel().m_5776_()) return;
        if(!mob.m_6095_().m_204039_(D2Tags.EntityTags.ENHANCE_REMOTE_AI)) return;
        // Held items are read only at join time, so gear handed over later adds no goal through
        // this handler.
        Item mainItem = mob.m_21205_().m_41720_();
        Item offItem = mob.m_21206_().m_41720_();
        boolean hasBow = mainItem instanceof BowItem || offItem instanceof BowItem;
        boolean hasTrident = mainItem instanceof TridentItem || offItem instanceof TridentItem;
        boolean hasCrossbow = mainItem instanceof CrossbowItem || offItem instanceof CrossbowItem;
        if(hasBow) mob.f_21345_.m_25352_(PRIORITY, new BowAttackGoal(mob));
        if(hasTrident) mob.f_21345_.m_25352_(PRIORITY, new TridentAttackGoal(mob));
        if(hasCrossbow) mob.f_21345_.m_25352_(PRIORITY, new CrossbowAttackGoal(mob));
    }
}
