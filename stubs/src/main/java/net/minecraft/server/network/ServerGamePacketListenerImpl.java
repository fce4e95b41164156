// Stand-in for Minecraft's server connection of a player: payloads reach the client when it is this player's.
package net.minecraft.server.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(CustomPacketPayload payload) {
        Player client = player.clientPlayer();
        if (client != null) PayloadRegistrar.deliver(payload, client, PacketFlow.CLIENTBOUND);
    }
}
