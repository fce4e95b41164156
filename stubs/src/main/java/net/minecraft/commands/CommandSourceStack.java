// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level, and where its feedback is printed.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final String name;
    private final int permissionLevel;
    private final ServerPlayer player;
    private final MinecraftServer server;

    public CommandSourceStack(String name, int permissionLevel, ServerPlayer player, MinecraftServer server) {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.player = player;
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        String text = message.get().getString();
        tell(text);
        // Broadcast feedback from a player also goes to the server's log, as the game does.
        if (broadcastToAdmins && player != null) System.out.println("[console] [" + name + ": " + text + "]");
    }

    public void sendFailure(Component message) {
        tell(message.getString());
    }

    private void tell(String text) {
        if (player != null) player.sendSystemMessage(Component.literal(text));
        else System.out.println("[console] " + text);
    }
}
