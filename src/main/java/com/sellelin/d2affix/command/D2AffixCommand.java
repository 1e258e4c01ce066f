/*
 * Registers a "d2affix ai <targets> <type>" command that gives each selected Mob an extra
 * ranged-attack goal of the chosen kind (bow, trident or crossbow). register builds the Brigadier
 * tree, whose final node parses the entity selector and the type word and hands both to addAi.
 * addAi walks the targets, adds the goal, counts the mobs it changed and reports the count back to
 * the command source.
 */
package com.sellelin.d2affix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.sellelin.d2affix.world.entity.ai.BowAttackGoal;
import com.sellelin.d2affix.world.entity.ai.CrossbowAttackGoal;
import com.sellelin.d2affix.world.entity.ai.TridentAttackGoal;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class D2AffixCommand
{
    private D2AffixCommand() {}
    private static final String AI = "ai";
    private static final String TARGETS_ARG = "targets";
    private static final String TYPE_ARG = "type";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher)
    {
        // Everything under the ai literal is gated by the m_6761_(2) check, so sources failing it
        // cannot run any ai subcommand.
        dispatcher.register(Commands.m_82127_("d2affix")
            .then(Commands.m_82127_(AI).requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_(TARGETS_ARG, EntityArgument.m_91460_())
                    .then(Commands.m_82129_(TYPE_ARG, StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // These are only completion hints; any single word parses, and addAi
                            // rejects words it does not know.
                            builder.suggest("bow");
                            builder.suggest("trident");
                            builder.suggest("crossbow");
                            return builder.buildFuture();
                        })
                        .executes(ctx -> addAi(ctx.getSource(), EntityArgument.m_91461_(ctx, TARGETS_ARG), StringArgumentType.getString(ctx, TYPE_ARG)))))));
    }

    private static int addAi(CommandSourceStack source, Collection<? extends Entity> targets, String type)
    {
        int count = 0;
        for (Entity entity : targets)
        {
            // Non-Mob entities are skipped silently and do not count towards the result.
            if (entity instanceof Mob mob)
            {
                switch (type)
                {
                    case "bow" ->
                    {
                        // A new goal is added at priority 1 on every run and none are removed, so
                        // repeating the command gives a mob several goals.
                        mob.f_21345_.m_25352_(1, new BowAttackGoal(mob));
                    }
                    case "trident" ->
                    {
                        mob.f_21345_.m_25352_(1, new TridentAttackGoal(mob));
                    }
                    case "crossbow" ->
                    {
                        mob.f_21345_.m_25352_(1, new CrossbowAttackGoal(mob));
                    }
                    // All mobs share one type, so an unknown word fails on the first Mob before
                    // any goal is added; if the targets hold no Mob, this branch is never reached
                    // and success is reported with 0.
                    default ->
                    {
                        source.m_81352_(Component.m_237113_("Unknown AI type: " + type));
                        return 0;
                    }
                }
                count++;
            }
        }
        // The message lambda can only capture an effectively final local, hence this copy of
        // count.
        int finalCount = count;
        source.m_288197_(() -> Component.m_237113_("Added " + type + " AI to " + finalCount + " mob(s)"), true);
        // The count becomes the command result, e.g. five targets containing three mobs return 3.
        return count;
    }
}
