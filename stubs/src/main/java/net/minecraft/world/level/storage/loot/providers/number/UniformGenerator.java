// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

/** Uniform in [min, max); as an int, uniform over floor(min)..floor(max) inclusive. */
public record UniformGenerator(float min, float max) implements NumberProvider {
    public static UniformGenerator m_165780_(float min, float max) { return new UniformGenerator(min, max); }

    @Override
    public float getFloat(RandomSource random) { return min >= max ? min : min + random.m_188501_() * (max - min); }

    @Override
    public int getInt(RandomSource random) {
        int lo = (int) Math.floor(min), hi = (int) Math.floor(max);
        return lo >= hi ? lo : lo + random.m_188503_(hi - lo + 1);
    }
}
