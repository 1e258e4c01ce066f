// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

/** A registry of ids to values with tags; serves both the vanilla and the Forge view. */
public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<ResourceLocation>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return value;
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> elementKey) {
        Holder.Reference<T> holder = byId.get(elementKey.location());
        if (holder == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + elementKey.location());
        return holder;
    }

    public boolean isInTag(TagKey<T> tag, ResourceLocation id) {
        return tags.getOrDefault(tag.f_203868_(), Set.of()).contains(id);
    }

    /** Tag ids to member ids, as loaded from data; replaces all tags. */
    public void bindTags(Map<ResourceLocation, Set<ResourceLocation>> loaded) {
        tags.clear();
        loaded.forEach((tag, members) -> tags.put(tag, new HashSet<>(members)));
    }

    public List<T> getTagValues(TagKey<T> tag) {
        List<T> values = new ArrayList<>();
        for (ResourceLocation id : tags.getOrDefault(tag.f_203868_(), Set.of())) if (byId.containsKey(id)) values.add(byId.get(id).value());
        return values;
    }

    public ResourceKey<Registry<T>> key() { return key; }

    @Override
    public ResourceLocation getKey(T value) {
        // An unregistered value gives null even when defaultId is set; Forge's registry returns
        // its default key in that case.
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public T getValue(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        if (holder == null && defaultId != null) holder = byId.get(defaultId);
        return holder == null ? null : holder.value();
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Optional<Holder<T>> getHolder(T value) { return Optional.ofNullable(byValue.get(value)); }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() { return key; }

    @Override
    public Collection<T> getValues() {
        List<T> values = new ArrayList<>();
        byId.values().forEach(h -> values.add(h.value()));
        return values;
    }

    @Override
    public Set<ResourceLocation> getKeys() { return byId.keySet(); }
}
