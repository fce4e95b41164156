// Stand-in for Minecraft's Registry: ids to values and back, with an optional default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new HashMap<>();
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final ResourceLocation defaultId;

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.defaultId = defaultId;
        ALL.put(key, this);
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = ALL.get(key);
        return registry != null ? (Registry<T>) registry : new Registry<>(key, null);
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id overwrites here; Minecraft's registry rejects duplicate keys and
        // registration after freezing.
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return byId.containsKey(id) || defaultId == null ? byId.get(id) : byId.get(defaultId);
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }
}
