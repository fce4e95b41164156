// Stand-in for Minecraft's TagKey: its members come from data/<namespace>/tags/<registry>/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<String, Set<String>> LOADED = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public boolean contains(ResourceLocation id) {
        return values(registry.location().getPath(), location).contains(id.toString());
    }

    private static synchronized Set<String> values(String folder, ResourceLocation tag) {
        String file = "/data/" + tag.getNamespace() + "/tags/" + folder + "/" + tag.getPath() + ".json";
        Set<String> values = LOADED.get(file);
        if (values != null) return values;
        values = new HashSet<>();
        // Reads one file per tag here; Minecraft merges that tag across all data packs.
        try (InputStream in = TagKey.class.getResourceAsStream(file)) {
            if (in != null) {
                for (JsonElement entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                    // Object entries are always added here; Minecraft skips a missing entry marked
                    // required false.
                    String value = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
                    if (value.startsWith("#")) values.addAll(values(folder, ResourceLocation.parse(value.substring(1))));
                    else values.add(value);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LOADED.put(file, values);
        return values;
    }
}
