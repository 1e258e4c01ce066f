// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.util;

import java.util.Random;

/** Randomness for levels and entities; backed by java.util.Random. */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public boolean m_188499_() { return random.nextBoolean(); }
            public double m_188500_() { return random.nextDouble(); }
            public float m_188501_() { return random.nextFloat(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public long m_188505_() { return random.nextLong(); }
            public double m_188583_() { return random.nextGaussian(); }
        };
    }

    /**
     * Only six methods exist here; Minecraft's interface also has fork, setSeed, triangle and
     * ranged nextInt.
     */
    boolean m_188499_();

    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);

    long m_188505_();

    double m_188583_();
}
