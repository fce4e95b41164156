package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.config.ConfigManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * НАЗНАЧЕНИЕ:
 * Не даёт нескольким игрокам одновременно взаимодействовать с игроком, который
 * связан или находится в нокауте: право на взаимодействие закрепляется за первым игроком
 * на время, заданное в конфиге.
 */
public class InteractionLockSystem {

    /**
     * Данные блокировки целевого игрока: кто её держит и до какого тика.
     */
    private static class LockData {
        final UUID interactorUUID;
        long expirationTick;

        LockData(UUID interactorUUID, long expirationTick) {
            this.interactorUUID = interactorUUID;
            this.expirationTick = expirationTick;
        }
    }

    // Карта блокировок: <UUID цели, данные блокировки>
    private static final Map<UUID, LockData> targetLocks = new HashMap<>();
    
    // Счетчик серверных тиков для отслеживания времени жизни блокировок
    private static long globalServerTicks = 0L;

    /**
     * Пытается закрепить цель за игроком, который с ней взаимодействует.
     * @param interactor Игрок, который совершает действие.
     * @param target     Игрок, с которым взаимодействуют.
     * @return true если взаимодействие разрешено (цель свободна или уже закреплена за этим же игроком), иначе false.
     */
    public static boolean tryLockTarget(Player interactor, Player target) {
        UUID targetUUID = target.getUUID();
        UUID interactorUUID = interactor.getUUID();

        // Расчет длительности блокировки по тикам сервера (1 секунда = 20 тиков)
        long durationTicks = ConfigManager.SERVER.interactionTimeoutSeconds.get() * 20L;

        // Only the sweep in onServerTick removes expired locks; this check does not look at
        // expirationTick.
        if (targetLocks.containsKey(targetUUID)) {
            LockData currentLock = targetLocks.get(targetUUID);
            
            // Если взаимодействует тот же игрок, что держит блокировку, — разрешаем и продлеваем таймер
            if (currentLock.interactorUUID.equals(interactorUUID)) {
                // Each interaction by the holder resets the window to the full duration. A holder
                // who keeps interacting keeps the target with no upper limit.
                currentLock.expirationTick = globalServerTicks + durationTicks;
                return true;
            }
            
            // Иначе цель занята другим игроком
            return false;
        }

        // Цель свободна — создаем блокировку
        targetLocks.put(targetUUID, new LockData(interactorUUID, globalServerTicks + durationTicks));
        return true;
    }

    /**
     * Мгновенно снимает блокировку с цели.
     */
    public static void releaseLock(Player target) {
        targetLocks.remove(target.getUUID());
    }

    /**
     * Перехватывает взаимодействие с игроком (правый клик по нему) и проверяет, кто держит блокировку.
     * Runs before the binding, drag, rescue and robbery handlers, so a refusal stops them too.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget() instanceof Player target) {
            Player interactor = event.getEntity();
            
            // Если цель в нокауте или связана, другим игрокам взаимодействие запрещается
            if (KnockoutManager.isKnockedOut(target) || BindingSystem.isRestrained(target)) {
                // Locks are taken only on knocked-out or restrained targets. Interacting with a
                // free player never creates or renews one.
                if (!tryLockTarget(interactor, target)) {
                    event.setCanceled(true);
                    interactor.sendSystemMessage(Component.translatable("takedownprotocol.chat.body_occupied"));
                }
            }
        }
    }

    /**
     * Удаляет истекшие блокировки через заданное в конфиге время.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // The counter is raised before the sweep. A lock set at tick t with duration d is removed
        // on the tick the counter reaches t + d.
        globalServerTicks++;
        Iterator<Map.Entry<UUID, LockData>> iterator = targetLocks.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, LockData> entry = iterator.next();
            if (globalServerTicks >= entry.getValue().expirationTick) {
                iterator.remove();
            }
        }
    }

    /**
     * Удаляет блокировки, связанные с отключившимся игроком.
     */
    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID disconnectedUUID = event.getEntity().getUUID();
        // This drops the lock held on the disconnected player as a target.
        targetLocks.remove(disconnectedUUID);
        
        // Снимаем блокировки, которые держал отключившийся игрок
        releaseLocksHeldBy(disconnectedUUID);
    }

    /**
     * This drops every lock whose holder is the given player. A target with no other lock becomes
     * free at once.
     */
    private void releaseLocksHeldBy(UUID interactorUUID) {
        targetLocks.entrySet().removeIf(entry -> entry.getValue().interactorUUID.equals(interactorUUID));
    }
}
