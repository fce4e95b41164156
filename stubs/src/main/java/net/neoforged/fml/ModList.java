// Stand-in for FML's ModList: the mods the host reports loaded.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    void add(String... modIds) {
        mods.addAll(List.of(modIds));
    }

    /** The game's namespace and the loaded mods'. */
    public List<String> namespaces() {
        return Stream.concat(Stream.of("minecraft"), mods.stream()).toList();
    }
}
