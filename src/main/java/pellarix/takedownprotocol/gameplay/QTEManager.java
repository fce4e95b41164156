/*
 * Runs the escape minigame for restrained players, keeping a progress value per player between
 * 0.05 and 1.0 that key presses raise and each tick lowers. A session is opened by startQTETrack,
 * or lazily by the tick handler when a restrained player has none. Presses arrive through
 * processKeyPress, called from outside or by the tick handler when it detects the start of an arm
 * swing. Reaching 1.0 releases the player through BindingSystem and clears the session, and
 * leaving the restrained state, dying or logging out also clears it. Every second tick the player
 * is sent its progress and its ally's progress, and the rescuer gets its own bar.
 */
package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;
import pellarix.takedownprotocol.network.QTEStateSyncPacket;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

public class QTEManager {

    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * Keyed by the player object rather than its UUID, so a different ServerPlayer instance for
     * the same person finds no session.
     */
    private static final Map<ServerPlayer, Float> qteProgressMap = new WeakHashMap<>();
    /**
     * Wall-clock milliseconds of the last accepted press, used for the 120 ms debounce.
     */
    private static final Map<ServerPlayer, Long> lastPressTimeMap = new WeakHashMap<>();
    
    /**
     * Ticks since the last accepted press; values over 20 speed up decay.
     */
    private static final Map<ServerPlayer, Integer> inactiveTicksMap = new WeakHashMap<>();

    /**
     * Independent of KnockoutManager's counter; its parity picks the ticks on which progress is
     * synced.
     */
    private static int networkTickDivider = 0;

    /**
     * Resets any existing session; storing 0 as the last press time means the first press always
     * passes the debounce.
     */
    public static void startQTETrack(ServerPlayer player) {
        if (player == null) return;
        qteProgressMap.put(player, 0.05f);
        inactiveTicksMap.put(player, 0);
        lastPressTimeMap.put(player, 0L);
        
        LOGGER.info("[Takedown Protocol SERVER] Инициализирована QTE session для игрока: {}", player.getName().getString());
        
        player.connection.send(new QTEStateSyncPacket(0.05f, 0.0f));
    }

    public static void processKeyPress(ServerPlayer player) {
        if (player == null) return;

        try {
            // Presses from a player not in RESTRAINED are ignored without touching any map.
            if (PlayerStateManager.getState(player) != PlayerState.RESTRAINED) return;

            long currentTime = System.currentTimeMillis();
            long lastTime = lastPressTimeMap.getOrDefault(player, 0L);
            long interval = currentTime - lastTime;

            // Presses less than 120 ms apart are dropped and do not reset the inactivity counter,
            // which caps accepted presses at roughly eight per second.
            if (interval < 120) {
                return;
            }

            lastPressTimeMap.put(player, currentTime);
            inactiveTicksMap.put(player, 0);

            // With no session the press starts from the 0.05 floor.
            float currentProgress = qteProgressMap.getOrDefault(player, 0.05f);
            double increment = ConfigManager.SERVER.qtePressIncrement.get();
            // Example: progress 0.90 with an increment of 0.15 gives min(1.0, 1.05) = 1.0, which
            // completes the escape.
            currentProgress = (float) Math.min(1.0, currentProgress + increment);

            // The rescuer is looked up and its bar cleared before releasePlayer runs, and the
            // session is stopped before the release.
            if (currentProgress >= 1.0f) {
                ServerPlayer rescuer = AllyHelpSystem.getRescuerOf(player);
                
                if (rescuer != null) {
                    rescuer.connection.send(new QTEStateSyncPacket(0.0f, 0.0f));
                }

                stopQTEAndSync(player);
                BindingSystem.releasePlayer(player);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LEASH_KNOT_BREAK, SoundSource.PLAYERS, 1.2f, 0.9f);
            } else {
                qteProgressMap.put(player, currentProgress);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LEASH_KNOT_PLACE, SoundSource.PLAYERS, 0.5f, 1.2f);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failed press leaves the session as it was.
            LOGGER.error("Takedown Protocol: Exception processing QTE key press", e);
        }
    }

    /**
     * Clears all three maps and zeroes the player's own bar on the client.
     */
    public static void stopQTEAndSync(ServerPlayer player) {
        if (player == null) return;
        clearPlayerData(player);
        player.connection.send(new QTEStateSyncPacket(0.0f, 0.0f));
    }

    /**
     * Sends nothing; callers decide whether the client needs a reset.
     */
    private static void clearPlayerData(ServerPlayer player) {
        qteProgressMap.remove(player);
        lastPressTimeMap.remove(player);
        inactiveTicksMap.remove(player);
    }

    // ==========================================
    // СЕРВЕРНЫЕ ИВЕНТЫ
    // ==========================================

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Clears the data without a packet since the player is leaving.
            clearPlayerData(player);
        }
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        // On death, both the victim's bar and any rescuer's bar are reset.
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerPlayer rescuer = AllyHelpSystem.getRescuerOf(player);
            if (rescuer != null) {
                rescuer.connection.send(new QTEStateSyncPacket(0.0f, 0.0f));
            }
            stopQTEAndSync(player);
        }
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        try {
            networkTickDivider++;
            boolean shouldNetworkTick = (networkTickDivider % 2 == 0);

            PlayerList playerList = event.getServer().getPlayerList();
            // Read once per tick and shared by every restrained player in the loop.
            double baseDecay = ConfigManager.SERVER.soloEscapeDecayRate.get();

            for (ServerPlayer player : playerList.getPlayers()) {
                if (PlayerStateManager.getState(player) == PlayerState.RESTRAINED) {
                    
                    // Creates a session for a restrained player that has none; unlike
                    // startQTETrack it sends no packet and leaves the last press time unset, which
                    // reads as 0 anyway.
                    if (!qteProgressMap.containsKey(player)) {
                        qteProgressMap.put(player, 0.05f);
                        inactiveTicksMap.put(player, 0);
                    }

                    // The first tick of an arm swing counts as a key press.
                    if (player.swinging && player.swingTime == 0) {
                        processKeyPress(player);
                    }

                    // Нажатие могло завершить QTE и очистить данные игрока
                    if (!qteProgressMap.containsKey(player)) {
                        continue;
                    }

                    // A press in this same tick resets the counter to 0, so it reads 1 here.
                    int inactiveTicks = inactiveTicksMap.getOrDefault(player, 0) + 1;
                    inactiveTicksMap.put(player, inactiveTicks);

                    float currentProgress = qteProgressMap.get(player);
                    
                    double actualDecay = baseDecay; 
                    
                    // After more than 20 ticks without a press, decay becomes 2.5 times the base
                    // rate; at 40, 60 and each further multiple of 20 a creak plays while progress
                    // is above the floor.
                    if (inactiveTicks > 20) {
                        actualDecay = baseDecay * 2.5;
                        
                        if (inactiveTicks % 20 == 0 && currentProgress > 0.05f) {
                            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                                SoundEvents.SPIDER_STEP, SoundSource.PLAYERS, 0.4f, 0.6f);
                        }
                    }

                    // Progress never drops below 0.05, the value each session starts from.
                    currentProgress = (float) Math.max(0.05, currentProgress - actualDecay);
                    qteProgressMap.put(player, currentProgress);

                    // The player gets its own progress and its ally's; the rescuer gets zero for
                    // itself and its rescue progress as the second value.
                    if (shouldNetworkTick) {
                        float allyProgress = AllyHelpSystem.getHelpProgress(player);
                        player.connection.send(new QTEStateSyncPacket(currentProgress, allyProgress));

                        ServerPlayer rescuer = AllyHelpSystem.getRescuerOf(player);
                        if (rescuer != null) {
                            float rescuerProgress = AllyHelpSystem.getRescuerProgress(rescuer);
                            rescuer.connection.send(new QTEStateSyncPacket(0.0f, rescuerProgress));
                        }
                    }
                } 
                else {
                    // A player who left the restrained state with a session still open has both
                    // its own and its rescuer's bars cleared.
                    if (qteProgressMap.containsKey(player)) {
                        ServerPlayer rescuer = AllyHelpSystem.getRescuerOf(player);
                        if (rescuer != null) {
                            rescuer.connection.send(new QTEStateSyncPacket(0.0f, 0.0f));
                        }
                        stopQTEAndSync(player);
                    }
                }
            }
        } catch (Exception e) {
            // The catch wraps the whole loop, so one exception skips the remaining players for
            // that tick.
            LOGGER.error("Takedown Protocol: Critical error in QTE Server Tick execution Loop", e);
        }
    }
}
