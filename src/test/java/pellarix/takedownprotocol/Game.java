/*
 * Sets up the tests: its static initializer points the game directory at a new temporary folder
 * and loads the mod once, and each Game instance owns its own server. The helpers join players,
 * advance ticks, set held items, and look up the client's copy of a player. Others write, delete
 * and reload config files, and capture printed output. Rendered frames are plain text, so
 * escapeBar finds the escape bar by matching its fill line.
 */
package pellarix.takedownprotocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

/**
 * The mod loaded once in the stand-in host, and a new server per game. Names get the game's number,
 * since the mod keeps some state by player UUID across games.
 */
class Game {
    /**
     * The one loaded mod, shared by every Game, so config reloads and extension lookups all go to
     * the same container.
     */
    static final ModContainer CONTAINER;
    /**
     * Counts Game instances made so far in this JVM.
     */
    private static int games;

    static {
        try {
            // Set before load so config files are written under a temporary folder.
            FMLLoader.gameDir = Files.createTempDirectory("takedown");
            CONTAINER = ModLoader.load();
        } catch (Exception e) {
            // A load failure fails the class initializer, so every test that makes a Game fails
            // too.
            throw new IllegalStateException(e);
        }
    }

    final MinecraftServer server = new MinecraftServer();
    /**
     * The first Game gets 1, so join("victim") names the player victim1 there and victim2 in the
     * second Game.
     */
    private final int number = ++games;

    ServerPlayer join(String name, double x, double z, float yaw) {
        // Every player joins at y 64; the x and z given are the horizontal position.
        return server.getPlayerList().join(name + number, x, 64, z, yaw);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    void give(ServerPlayer player, ItemStack stack) {
        // Overwrites the selected hotbar slot instead of adding to the inventory, then syncs so
        // the client sees the new item.
        player.getInventory().setItem(player.getInventory().selected, stack);
        server.syncClients();
    }

    Player client(ServerPlayer player) {
        return Minecraft.getInstance().level.getPlayerByUUID(player.getUUID());
    }

    /**
     * Writes takedownprotocol-<type>.toml into the config folder, then reloads, so the next read
     * of ConfigManager reflects the file.
     */
    static void writeConfig(String type, String toml) {
        try {
            Files.createDirectories(FMLLoader.gameDir.resolve("config"));
            Files.writeString(FMLLoader.gameDir.resolve("config/takedownprotocol-" + type + ".toml"), toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CONTAINER.reloadConfigs();
    }

    /**
     * Deletes both mod config files and reloads; the tests call this after each case, so the next
     * case starts with no config files.
     */
    static void clearConfigs() {
        try {
            for (String type : new String[] {"server", "client"}) Files.deleteIfExists(FMLLoader.gameDir.resolve("config/takedownprotocol-" + type + ".toml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CONTAINER.reloadConfigs();
    }

    /** What the action printed, as a player or the console would see it. */
    static String output(Runnable action) {
        // System.out is swapped for a buffer only while the action runs, and finally restores it
        // even if the action throws.
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    static String render() {
        return output(Minecraft.getInstance()::render);
    }

    /** The escape bar's fill in pixels (progress x 100) and its colour, or null when it isn't drawn. */
    static String escapeBar(String frame) {
        // Finds a fill from x 163 spanning y 160 to 168; the width is the end x minus 163.
        // Example: "fill 163,160 to 168,168 color FFFF0000" yields "5 FFFF0000".
        Matcher bar = Pattern.compile("fill 163,160 to (\\d+),168 color (\\w+)").matcher(frame);
        return bar.find() ? (Integer.parseInt(bar.group(1)) - 163) + " " + bar.group(2) : null;
    }

    /**
     * Throws when the bar isn't drawn, because escapeBar then returns null.
     */
    static int escapeFill(String frame) {
        return Integer.parseInt(escapeBar(frame).split(" ")[0]);
    }

    static Path dir() {
        return FMLLoader.gameDir;
    }
}
