// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The registries a server holds, by registry key. */
public class RegistryAccess {
    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new HashMap<>();

    public RegistryAccess add(MappedRegistry<?> registry) {
        registries.put(registry.key(), registry);
        return this;
    }

    public Iterable<MappedRegistry<?>> all() { return registries.values(); }

    @SuppressWarnings("unchecked")
    public <E> MappedRegistry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        MappedRegistry<E> registry = (MappedRegistry<E>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }
}
