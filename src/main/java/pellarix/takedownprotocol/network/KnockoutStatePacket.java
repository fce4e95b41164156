/*
 * Server-to-client payload carrying a player's UUID, knockout flag, remaining seconds and block
 * position. The codec writes and reads the fields in one fixed order. On the client, the handler
 * passes the flag and the seconds to BlackoutRenderer.
 */
package pellarix.takedownprotocol.network;

import pellarix.takedownprotocol.client.BlackoutRenderer;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record KnockoutStatePacket(UUID playerUUID, boolean isKnockedOut, int remainingSeconds, int posX, int posY, int posZ) implements CustomPacketPayload {
    public static final Type<KnockoutStatePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("takedownprotocol", "knockout_state"));

    public static final StreamCodec<FriendlyByteBuf, KnockoutStatePacket> CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeUUID(packet.playerUUID);
                buf.writeBoolean(packet.isKnockedOut);
                // Seconds are written as a VarInt, so small counts take one byte, while the
                // positions below are fixed four-byte ints.
                buf.writeVarInt(packet.remainingSeconds);
                buf.writeInt(packet.posX);
                buf.writeInt(packet.posY);
                buf.writeInt(packet.posZ);
            },
            buf -> new KnockoutStatePacket(buf.readUUID(), buf.readBoolean(), buf.readVarInt(), buf.readInt(), buf.readInt(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KnockoutStatePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only clientbound delivery reaches the renderer; a copy arriving at the server does
            // nothing.
            if (context.flow().isClientbound()) {
                BlackoutRenderer.updateKnockoutState(packet.isKnockedOut(), packet.remainingSeconds());
            }
        });
    }
}
