// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> m_203543_();

    boolean m_203656_(TagKey<T> tag);

    default boolean is(ResourceKey<T> key) {
        return m_203543_().map(k -> k == key).orElse(false);
    }

    /** A registered value with its key; tags are asked of its registry. */
    class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> registry;
        private final ResourceKey<T> key;
        private final T value;

        Reference(MappedRegistry<T> registry, ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() { return value; }

        public ResourceKey<T> key() { return key; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        /**
         * Looks the tag up in the registry's map on every call, whereas the game's reference
         * checks a tag set bound to the holder itself.
         */
        @Override
        public boolean m_203656_(TagKey<T> tag) { return registry.isInTag(tag, key.location()); }

        @Override
        public String toString() { return "Reference{" + key.location() + "}"; }
    }
}
