/*
 * Drives the mod's ai command through the running server's command dispatcher. It checks the
 * suggestions, the return counts, the feedback text and the goals the command leaves on mobs.
 * Every source's feedback goes into one shared list, so the positions read later depend on the
 * order the commands ran in.
 */
package com.sellelin.d2affix.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sellelin.d2affix.TestWorld;
import com.sellelin.d2affix.world.entity.ai.BowAttackGoal;
import com.sellelin.d2affix.world.entity.ai.CrossbowAttackGoal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 3: /d2affix ai <targets> <type> through the server's dispatcher. */
class AiCommandTest {
    /**
     * Holds feedback in arrival order. The console source adds a "fail: " prefix to failures, and
     * the later index check relies on it.
     */
    private final List<String> feedback = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = TestWorld.server().getCommands().getDispatcher();

    @AfterEach
    void clear() {
        TestWorld.clear();
    }

    /**
     * Gives the simple class names of the goals held in the mob's f_21345_ set, in its iteration
     * order, so goals can be compared as plain strings.
     */
    private static List<String> goals(Mob mob) {
        return mob.f_21345_.getGoals().stream().map(g -> g.getClass().getSimpleName()).toList();
    }

    @Test
    void consoleAddsGoalsToMobsAndRejectsUnknownTypesAndLowLevels() throws CommandSyntaxException {
        CommandSourceStack console = TestWorld.server().createCommandSourceStack((m, failure) -> feedback.add((failure ? "fail: " : "") + m.getString()));
        Mob skeleton = TestWorld.spawnPlain("skeleton", 0, 64, 0);
        Mob zombie = TestWorld.spawnPlain("zombie", 3, 64, 0);
        Entity player = TestWorld.spawnPlain("player", 10, 64, 0);

        assertEquals(List.of("bow", "trident", "crossbow"), dispatcher.getSuggestions("d2affix ai @e ", console));
        // @e also matches the player, but the count of 2 shows that only the skeleton and the
        // zombie received a goal.
        assertEquals(2, dispatcher.execute("d2affix ai @e bow", console));
        // The type filter narrows this call to the zombie, which then lists the bow goal and the
        // crossbow goal in the order they were added.
        assertEquals(1, dispatcher.execute("d2affix ai @e[type=minecraft:zombie] crossbow", console));
        assertEquals(List.of("Added bow AI to 2 mob(s)", "Added crossbow AI to 1 mob(s)"), feedback);
        assertEquals(List.of(BowAttackGoal.class.getSimpleName()), goals(skeleton));
        assertEquals(List.of(BowAttackGoal.class.getSimpleName(), CrossbowAttackGoal.class.getSimpleName()), goals(zombie));

        // An unknown type returns 0 and reports a failure instead of throwing, so its message
        // becomes the third feedback entry.
        assertEquals(0, dispatcher.execute("d2affix ai @e sword", console));
        assertEquals("fail: Unknown AI type: sword", feedback.get(2));
        // With permission level 0 the dispatcher rejects the command as a syntax error before it
        // runs. No feedback is added and the goal counts stay as they were.
        CommandSourceStack levelZero = new CommandSourceStack(TestWorld.level(), Vec3.ZERO, 0, player, (m, failure) -> feedback.add(m.getString()));
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("d2affix ai @e trident", levelZero));
        assertEquals(3, feedback.size());
        assertEquals(1, goals(skeleton).size());
        assertEquals(2, goals(zombie).size());
    }
}
