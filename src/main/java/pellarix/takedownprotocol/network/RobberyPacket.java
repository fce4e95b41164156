/*
 * Client-to-server request to loot a player, identified by UUID. The handler runs on the server
 * thread and opens RobberyMenu only if three checks pass. The victim must be in the robber's level
 * within 3 blocks, and looting must be enabled in the server config. The victim must also be
 * knocked out or restrained, or, when First Aid is loaded, incapacitated by it.
 */
package pellarix.takedownprotocol.network;

import pellarix.takedownprotocol.compat.FirstAidCompat;
import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.BindingSystem;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.RobberyMenu;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RobberyPacket(UUID victimUuid) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<RobberyPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("takedownprotocol", "robbery_packet")
    );

    // Проверка загрузки First Aid выполняется один раз при загрузке класса
    private static final boolean IS_FIRST_AID_LOADED = ModList.get().isLoaded("firstaid");

    public static final StreamCodec<FriendlyByteBuf, RobberyPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeUUID(packet.victimUuid()),
            (buf) -> new RobberyPacket(buf.readUUID())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RobberyPacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isServerbound()) {
                // Проверяем на сервере валидность цели
                ServerPlayer robber = (ServerPlayer) context.player();
                // The lookup covers only the robber's current level, so a victim elsewhere yields
                // null. The 9.0 below is a squared distance, which makes the limit 3 blocks.
                Player victim = robber.level().getPlayerByUUID(payload.victimUuid());

                // Если жертва исчезла или не в зоне досягаемости — отклоняем пакет!
                if (victim == null || robber.distanceToSqr(victim) > 9.0) {
                    return;
                }

                // The server can switch looting off altogether.
                if (!ConfigManager.SERVER.allowLooting.get()) {
                    return;
                }

                boolean canRob = KnockoutManager.isKnockedOut(victim) || BindingSystem.isRestrained(victim);

                // First Aid is asked only when the built-in checks fail, and never when the mod is
                // not loaded.
                if (!canRob && IS_FIRST_AID_LOADED) {
                    // Читаем состояние внешнего мода, только когда он загружен
                    canRob = FirstAidCompat.isFirstAidIncapacitated(victim);
                }

                // The menu opens only past this point. The victim's UUID is also written into the
                // open-menu buffer, and the title is formatted with the victim's name.
                if (!canRob) {
                    return; // Отказ в выполнении
                }

                // Открываем меню на сервере
                robber.openMenu(new SimpleMenuProvider(
                        (id, inv, p) -> new RobberyMenu(id, inv, victim),
                        Component.translatable("container.takedownprotocol.robbery_title", victim.getName().getString())
                ), buf -> buf.writeUUID(victim.getUUID()));
            }
        });
    }
}
