/*
 * Builds each config object together with its spec in one ModConfigSpec.Builder.configure pass, so
 * the object's value handles belong to that spec. register then attaches the server spec as a
 * SERVER config and the client spec as a CLIENT config. The four fields are filled once, in the
 * static initializer.
 */
package pellarix.takedownprotocol.config;

import org.apache.commons.lang3.tuple.Pair;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds the server and client configs with their specs. register runs in the mod constructor.
 */
public class ConfigManager {
    public static final ServerConfig SERVER;
    public static final ModConfigSpec SERVER_SPEC;
    public static final ClientConfig CLIENT;
    public static final ModConfigSpec CLIENT_SPEC;

    static {
        // configure calls the constructor with the builder and returns the built object on the
        // left and the finished spec on the right.
        Pair<ServerConfig, ModConfigSpec> server = new ModConfigSpec.Builder().configure(ServerConfig::new);
        SERVER = server.getLeft();
        SERVER_SPEC = server.getRight();
        Pair<ClientConfig, ModConfigSpec> client = new ModConfigSpec.Builder().configure(ClientConfig::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    /**
     * SERVER configs are loaded with each world on the server side; CLIENT configs are loaded only
     * on the physical client.
     */
    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
    }
}
