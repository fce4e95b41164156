/*
 * Server-to-client payload holding two float progress values, which the client hands to QTEGui to
 * update its bars.
 */
package pellarix.takedownprotocol.network;

import pellarix.takedownprotocol.client.QTEGui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record QTEStateSyncPacket(float progress, float allyProgress) implements CustomPacketPayload {
    public static final Type<QTEStateSyncPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("takedownprotocol", "qte_state_sync"));

    public static final StreamCodec<FriendlyByteBuf, QTEStateSyncPacket> CODEC = StreamCodec.of(
            (buf, packet) -> {
                // progress is written first and allyProgress second, matching the read order in
                // the decoder.
                buf.writeFloat(packet.progress);
                buf.writeFloat(packet.allyProgress);
            },
            buf -> new QTEStateSyncPacket(buf.readFloat(), buf.readFloat())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(QTEStateSyncPacket packet, IPayloadContext context) {
        // The direction is checked before queuing, so a serverbound copy never schedules any work.
        if (context.flow().isClientbound()) {
            context.enqueueWork(() -> {
                // Вызываем наш статический метод в GUI, чтобы он заапдейтил шкалы
                QTEGui.updateProgress(packet.progress(), packet.allyProgress());
            });
        }
    }
}
