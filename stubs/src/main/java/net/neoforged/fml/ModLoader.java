// Stand-in for FML's mod loading: reads META-INF/neoforge.mods.toml, constructs the @Mod class and fires its mod-bus events.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.item.GunItem;
import com.tacz.guns.network.message.ClientMessagePlayerMelee;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static ModContainer container;

    /** Loads the mod once per JVM and returns its container. */
    public static synchronized ModContainer load() throws Exception {
        if (container != null) return container;
        URL modsToml = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
        Config toml = new TomlParser().parse(modsToml);
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        // Reports tacz and firstaid as loaded in every case, whereas FML lists only the mods it
        // actually found.
        ModList.get().add(modId, "tacz", "firstaid");
        // TaCZ's own registration: one gun item.
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("tacz", "m4a1"), new GunItem(ResourceLocation.fromNamespaceAndPath("tacz", "m4a1")));
        ClientMessagePlayerMelee.register();
        for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
            JsonObject config = JsonParser.parseReader(new InputStreamReader(ModLoader.class.getResourceAsStream("/" + mixins.get("config")), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String side : List.of("mixins", "client")) {
                if (!config.has(side)) continue;
                // Reads only the mixins and client lists, ignoring a server list that Mixin
                // applies on dedicated servers.
                for (JsonElement name : config.getAsJsonArray(side)) FMLLoader.MIXINS.add(Class.forName(config.get("package").getAsString() + "." + name.getAsString()));
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer loading = new ModContainer(modId);
        // Requires a constructor taking exactly (IEventBus, ModContainer), whereas FML also
        // accepts other orders and a Dist parameter.
        modClass(Path.of(modsToml.toURI()).getParent().getParent(), modId).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, loading);
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        container = loading;
        return container;
    }

    private static Class<?> modClass(Path root, String modId) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return type;
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }
}
