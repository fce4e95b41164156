// Stand-in for NeoForge's PayloadRegistrar: each payload's codec, handler and direction; delivery encodes and decodes through the codec.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler, PacketFlow flow) {
    }

    /** Work runs at once: the host has one thread. */
    private record Context(Player player, PacketFlow flow) implements IPayloadContext {
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }

    /**
     * The version is ignored in this stub; NeoForge uses it to check that both sides of a
     * connection carry matching payload versions.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        // A second registration under the same id replaces the first in this stub, whereas
        // NeoForge rejects duplicate payload ids.
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, PacketFlow.CLIENTBOUND));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, PacketFlow.SERVERBOUND));
        return this;
    }

    public static PacketFlow flowOf(CustomPacketPayload.Type<?> type) {
        Registration<?> registration = PAYLOADS.get(type.id());
        return registration == null ? null : registration.flow();
    }

    /** Sends a payload through its codec and runs its handler with the receiving side's player. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, Player player, PacketFlow flow) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type().id());
        if (registration == null || registration.flow() != flow) throw new IllegalStateException(payload.type().id() + " is not registered " + flow);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, payload);
        registration.handler().accept(registration.codec().decode(buf), new Context(player, flow));
    }
}
