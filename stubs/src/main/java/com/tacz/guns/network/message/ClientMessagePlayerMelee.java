// Stand-in for TaCZ's melee message: sent by the melee key; its own handling swings the gun, after any mixin at its head.
package com.tacz.guns.network.message;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record ClientMessagePlayerMelee() implements CustomPacketPayload {
    public static final Type<ClientMessagePlayerMelee> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("tacz", "player_melee"));
    public static final StreamCodec<FriendlyByteBuf, ClientMessagePlayerMelee> CODEC = StreamCodec.of((buf, message) -> { }, buf -> new ClientMessagePlayerMelee());

    @Override
    public Type<ClientMessagePlayerMelee> type() {
        return TYPE;
    }

    public static void register() {
        new PayloadRegistrar("1.0").playToServer(TYPE, CODEC, ClientMessagePlayerMelee::handle);
    }

    public static void handle(ClientMessagePlayerMelee message, IPayloadContext context) {
        if (FMLLoader.callInjectors(ClientMessagePlayerMelee.class, "handle", message, context)) return;
        // Here the handler only swings the main hand; TaCZ's handler makes the player's gun
        // operator perform its melee attack.
        context.enqueueWork(() -> context.player().swing(InteractionHand.MAIN_HAND));
    }
}
