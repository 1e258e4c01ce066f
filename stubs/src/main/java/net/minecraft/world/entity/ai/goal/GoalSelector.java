// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Runs goals by priority: stops those that can't continue, starts those that can be used and whose flags are free, ticks the running ones. */
public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    public List<Goal> getGoals() { return goals.stream().map(w -> w.goal).toList(); }

    public boolean isRunning(Goal goal) { return goals.stream().anyMatch(w -> w.goal == goal && w.running); }

    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) {
                w.running = false;
                w.goal.m_8041_();
            }
        }
        for (Wrapped w : goals) {
            // A goal starts only if each of its flags is free or held by a running goal of a later priority, which it stops.
            if (!w.running && w.goal.getFlags().stream().allMatch(f -> !locks.containsKey(f) || !locks.get(f).running || locks.get(f).priority > w.priority)
                    && w.goal.m_8036_()) {
                for (Goal.Flag f : w.goal.getFlags()) {
                    Wrapped old = locks.put(f, w);
                    if (old != null && old.running) {
                        old.running = false;
                        old.goal.m_8041_();
                    }
                }
                w.running = true;
                w.goal.m_8056_();
            }
        }
        for (Wrapped w : goals) if (w.running) w.goal.m_8037_();
    }

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
