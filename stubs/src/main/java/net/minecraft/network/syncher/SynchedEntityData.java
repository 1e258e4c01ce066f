// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** An entity's synced values by accessor; ids count up per entity class hierarchy. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    /**
     * No id cap here; Minecraft throws IllegalArgumentException above 254.
     */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_IDS.getOrDefault(owner, 0);
        for (Class<?> c = owner.getSuperclass(); c != null && id == 0; c = c.getSuperclass()) id = NEXT_IDS.getOrDefault(c, 0);
        NEXT_IDS.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data accessor " + key.id());
        return (T) values.get(key.id());
    }

    /**
     * Only stores the value here; Minecraft also calls the entity's onSyncedDataUpdated when the
     * value changes.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data accessor " + key.id());
        values.put(key.id(), value);
    }
}
