// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Declares only a few of Forge's methods and, unlike Forge's interface, does not extend Iterable.
 */
public interface IForgeRegistry<V> {
    <T extends V> T register(ResourceLocation id, T value);

    @Nullable
    ResourceLocation getKey(V value);

    @Nullable
    V getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Optional<Holder<V>> getHolder(V value);

    ResourceKey<Registry<V>> getRegistryKey();

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();
}
