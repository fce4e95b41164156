/*
 * Reads and writes the per-player StateAttachment that holds the takedown state, remaining ticks,
 * restrained flag and a locked position. Each writer builds a new StateAttachment from the current
 * one, carries over the fields it does not change, and then calls refreshDimensions.
 * transitionState is the server path. It stores the new state, sets the pose and sends a
 * StateSyncPacket to the player and to nearby players, whose clients apply it through
 * clientSetState. A missing player or attachment reads as NORMAL and not restrained.
 */
package pellarix.takedownprotocol.gameplay.state;

import pellarix.takedownprotocol.core.TakedownProtocol;
import pellarix.takedownprotocol.network.StateSyncPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

public class PlayerStateManager {

    // 1. ЯДРО: Чтение данных из вложений
    public static PlayerState getState(Player player) {
        if (player == null) return PlayerState.NORMAL;
        StateAttachment attachment = player.getData(TakedownProtocol.STATE_DATA);
        // A null player and an absent attachment both read as NORMAL, so callers need no null
        // checks of their own.
        return attachment != null ? attachment.state() : PlayerState.NORMAL;
    }

    public static boolean isRestrainedFlag(Player player) {
        if (player == null) return false;
        StateAttachment attachment = player.getData(TakedownProtocol.STATE_DATA);
        return attachment != null && attachment.isRestrained();
    }
    public static StateAttachment getAttachment(Player player) {
        if (player == null) return null;
        return player.getData(TakedownProtocol.STATE_DATA);
    }

    // 2. ЯДРО: Запись флага связывания
    public static void setRestrainedFlag(Player player, boolean flag) {
        if (player == null) return;

        StateAttachment current = player.getData(TakedownProtocol.STATE_DATA);
        PlayerState baseState = current != null ? current.state() : PlayerState.NORMAL;
        // State and remaining ticks carry over unchanged, so only the restrained flag is replaced.
        int ticks = current != null ? current.ticksLeft() : 0;

        // Читаем текущие координаты (не сбрасываем их)
        double lx = (current != null && current.isRestrained()) ? current.lockX() : player.getX();
        // The lock position is kept if the player is already restrained; otherwise it is taken
        // from where the player stands now. Restraining a player at (10, 64, -3) records that
        // spot, and later calls leave it in place even if the player moves.
        double ly = (current != null && current.isRestrained()) ? current.lockY() : player.getY();
        double lz = (current != null && current.isRestrained()) ? current.lockZ() : player.getZ();

        player.setData(TakedownProtocol.STATE_DATA, new StateAttachment(baseState, ticks, flag, lx, ly, lz));
        // refreshDimensions makes the entity recompute its size right after the stored data
        // changes.
        player.refreshDimensions();
    }


    // 3. ЛОГИКА КЛИЕНТА: Немедленное применение синхронизованного стейта
    public static void clientSetState(Player player, PlayerState newState) {
        if (player == null) return;
        StateAttachment current = player.getData(TakedownProtocol.STATE_DATA);
        // StateSyncPacket carries only the state, so the restrained flag is kept from the local
        // attachment.
        boolean isRestrained = current != null && current.isRestrained();

        // Читаем сохраненные координаты
        double lx = current != null ? current.lockX() : player.getX();
        double ly = current != null ? current.lockY() : player.getY();
        double lz = current != null ? current.lockZ() : player.getZ();

        // Ticks are stored as 0 because the sync packet carries no duration.
        player.setData(TakedownProtocol.STATE_DATA, new StateAttachment(newState, 0, isRestrained, lx, ly, lz));
        // Only NORMAL with no restraint gives STANDING. Any other state, or a restrained flag,
        // forces the horizontal SWIMMING pose.
        if (newState == PlayerState.NORMAL && !isRestrained) {
            player.setPose(Pose.STANDING);
        } else {
            player.setPose(Pose.SWIMMING);
        }

        player.refreshDimensions();
    }

    // 4. ЛОГИКА СЕРВЕРА: Переход состояний + рассылка пакетов в радиусе
    public static boolean transitionState(Player player, PlayerState newState, int durationTicks) {
        if (player == null) return false;

        StateAttachment current = player.getData(TakedownProtocol.STATE_DATA);
        boolean isRestrained = current != null && current.isRestrained();

        // This uses the same lock rule as setRestrainedFlag: an existing restraint keeps its
        // recorded position.
        double lx = (current != null && current.isRestrained()) ? current.lockX() : player.getX();
        double ly = (current != null && current.isRestrained()) ? current.lockY() : player.getY();
        double lz = (current != null && current.isRestrained()) ? current.lockZ() : player.getZ();

        // Записываем новые данные, СОХРАНЯЯ старые координаты
        player.setData(TakedownProtocol.STATE_DATA, new StateAttachment(newState, durationTicks, isRestrained, lx, ly, lz));
        if (newState == PlayerState.NORMAL && !isRestrained) player.setPose(Pose.STANDING);
        else player.setPose(Pose.SWIMMING);
        player.refreshDimensions();

        if (player instanceof ServerPlayer serverPlayer) {
            // Оповещаем данного игрока
            StateSyncPacket syncPacket = new StateSyncPacket(serverPlayer.getUUID(), newState.ordinal());
            serverPlayer.connection.send(syncPacket);

            // Оповещаем всех, кто находится в радиусе 32 блоков (32 * 32 = 1024)
            double trackingRangeSqr = 1024.0;
            // Only players in the same level are checked. The player itself is skipped because it
            // already got the packet above.
            for (ServerPlayer nearby : serverPlayer.serverLevel().players()) {
                if (nearby != serverPlayer && nearby.distanceToSqr(serverPlayer) <= trackingRangeSqr) {
                    nearby.connection.send(syncPacket);
                }
            }
        }
        // Returns true for every non-null player and false only for null.
        return true;
    }
}
