// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** Boolean game rules; every rule is on unless set. */
public class GameRules {
    public static final Key<BooleanValue> f_46135_ = new Key<>("doMobLoot");
    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, true); }

    public void set(Key<BooleanValue> key, boolean value) { values.put(key, value); }

    public record Key<T>(String id) {}

    public static class BooleanValue {}
}
