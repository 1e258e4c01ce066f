// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.scores;

/** A scoreboard team; entities on the same Team object are team mates. */
public class Team {
    private final String name;

    public Team(String name) { this.name = name; }

    public String getName() { return name; }
}
