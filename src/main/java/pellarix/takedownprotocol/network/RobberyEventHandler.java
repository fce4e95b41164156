package pellarix.takedownprotocol.network;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side trigger for robbery. It sends only the target's UUID, and the server decides whether
 * it is allowed.
 */
public class RobberyEventHandler {

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Выполняем логику только на клиенте
        if (!event.getLevel().isClientSide()) return;

        Player player = event.getEntity();

        // Проверка 1: Только основная рука, Shift зажат, рука пуста
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        // Requires the main hand, sneaking and an empty hand, so ordinary item use on a player is
        // unaffected.
        if (!player.isShiftKeyDown() || !event.getItemStack().isEmpty()) return;

        // Проверка 2: Цель — допустимый игрок
        if (!(event.getTarget() instanceof Player targetPlayer)) return;

        // Проверка возможности ограбления выполняется на сервере (RobberyPacket)

        event.setCanceled(true);
        // The interaction is cancelled first, so no normal use action runs alongside the request.
        PacketDistributor.sendToServer(new RobberyPacket(targetPlayer.getUUID()));
    }
}
