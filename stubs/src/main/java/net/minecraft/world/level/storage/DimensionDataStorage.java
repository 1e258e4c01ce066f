// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name; save() keeps dirty data as NBT in memory, for the server's life. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            data = saved.containsKey(name) ? load.apply(saved.get(name).m_128469_("data")) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", data.m_7176_(new CompoundTag()));
            saved.put(name, file);
            data.setDirty(false);
        });
    }

    /** Drops the loaded objects, so the next computeIfAbsent loads from what was saved. */
    public void unload() { cache.clear(); }
}
