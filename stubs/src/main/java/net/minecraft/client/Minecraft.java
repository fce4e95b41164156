// Stand-in for Minecraft's client: its level, its player, the open screen, the HUD drawing and the sounds it hears.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    private final Window window = new Window();
    private final MinecraftServer server;
    public Level level;
    public Player player;
    public Screen screen;

    public Minecraft(Level level, MinecraftServer server) {
        this.level = level;
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        System.out.println(screen == null ? "[screen] closed" : "[screen] opened " + screen.getTitle().getString());
    }

    public void tick() {
        for (Player p : level.players()) {
            p.tick();
            // Only PlayerTickEvent.Post is posted here; NeoForge also posts PlayerTickEvent.Pre
            // before each player's tick.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
    }

    /** One frame: the HUD layers, then the open screen. */
    public void render() {
        GuiGraphics graphics = new GuiGraphics();
        // Only the Post layer event is posted here; NeoForge posts RenderGuiLayerEvent.Pre first
        // and skips the layer when Pre is cancelled.
        for (ResourceLocation layer : VanillaGuiLayers.ALL) NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, graphics));
        if (screen != null) screen.render(graphics, 0, 0, 1.0f);
    }

    /** A sound played in the server's level, heard within 16 blocks of the client's player unless a handler takes it away. */
    public void hear(SoundEvents sound, double x, double y, double z) {
        if (player == null || player.distanceToSqr(x, y, z) > 256.0) return;
        PlaySoundEvent event = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound));
        if (event.getSound() != null) System.out.println("[sound] " + player.getName().getString() + " hears " + event.getSound().id);
    }
}
