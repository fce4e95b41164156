// Stand-in for NeoForge's PacketDistributor: from the client's player to the server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        sendFrom(mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()), payload);
    }

    /** What reaches the server when this player's client sends the payload. */
    public static void sendFrom(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, player, PacketFlow.SERVERBOUND);
    }
}
