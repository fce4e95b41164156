// Stand-in for Minecraft's integrated server: one level, the players, commands and the paced tick (20 a second).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private static final long TICK_NANOS = 50_000_000L;
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private long lastTick = System.nanoTime() - TICK_NANOS;

    /** Starts the server and its client; commands are registered as the server starts. */
    public MinecraftServer() {
        new Minecraft(new Level(true), this);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack("Server", 4, null, this);
    }

    public void runCommand(CommandSourceStack source, String command) {
        Commands.performCommand(dispatcher, source, command);
    }

    /** A right-click with the main hand: on the client first when it is the player's, then on the server. */
    public void useOn(ServerPlayer player, ServerPlayer target) {
        syncClients();
        Player client = player.clientPlayer();
        if (client != null) client.interactOn(client.level().getPlayerByUUID(target.getUUID()), InteractionHand.MAIN_HAND);
        player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    public void syncClients() {
        playerList.getPlayers().forEach(ServerPlayer::syncClient);
    }

    public void tick() {
        long wait = lastTick + TICK_NANOS - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTick = System.nanoTime();
        for (ServerPlayer player : playerList.getPlayers()) {
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        // Only Post tick events are posted here; NeoForge also posts Pre events before each tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        syncClients();
        // The client ticks on this same thread right after the server here; in Minecraft the
        // integrated server runs on its own thread.
        Minecraft.getInstance().tick();
    }
}
