/*
 * Carries one player's PlayerState from server to client as a UUID plus an enum ordinal.
 * PlayerStateManager.transitionState sends it. On the client, the handler finds that player in the
 * loaded level and applies the state through clientSetState, which keeps the local restrained flag
 * and sets the pose.
 */
package pellarix.takedownprotocol.network;

import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record StateSyncPacket(UUID playerUUID, int stateOrdinal) implements CustomPacketPayload {
    public static final Type<StateSyncPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("takedownprotocol", "state_sync"));

    public static final StreamCodec<FriendlyByteBuf, StateSyncPacket> CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeUUID(packet.playerUUID);
                // The ordinal is written as a VarInt, which takes one byte for the three current
                // states.
                buf.writeVarInt(packet.stateOrdinal);
            },
            buf -> new StateSyncPacket(buf.readUUID(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StateSyncPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.level != null) {
                    // A player not loaded in the client level returns null, and the update is
                    // dropped for them.
                    Player targetPlayer = mc.level.getPlayerByUUID(packet.playerUUID());
                    if (targetPlayer != null) {
                        // Немедленное применение состояния на клиенте
                        PlayerStateManager.clientSetState(targetPlayer, PlayerState.values()[packet.stateOrdinal()]);
                    }
                }
            }
        });
    }
}
