/*
 * Tracks knocked-out players in a static map keyed by UUID, each entry holding the tick when the
 * knockout ends and the pitch and yaw captured when it began. knockOutPlayer records an entry,
 * takes health, blinds the target and moves it to the knocked-out state. The server tick handler
 * then keeps each online entry prone, still and facing the saved direction, and sends the
 * remaining seconds to its client. It ends the knockout on expiry or when health falls below one,
 * and wakeUpPlayer ends it early. On expiry or early wake-up, a player still flagged as restrained
 * goes to the restrained state and starts an escape session in QTEManager instead of standing up.
 */
package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;
import pellarix.takedownprotocol.network.KnockoutStatePacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class KnockoutManager {

    /**
     * Snapshot taken when the knockout starts; endTick is measured on this class's own tick
     * counter, not on world time.
     */
    public static class KnockoutState {
        public final int endTick;
        public final float pitch;
        public final float yaw;

        public KnockoutState(int endTick, float pitch, float yaw) {
            this.endTick = endTick;
            this.pitch = pitch;
            this.yaw = yaw;
        }
    }

    /**
     * The presence of an entry is exactly what isKnockedOut reports; entries for players not
     * currently online are skipped each tick rather than removed.
     */
    private static final Map<UUID, KnockoutState> knockedOutPlayers = new HashMap<>();
    
    /**
     * Incremented once per post server tick and compared against each entry's endTick.
     */
    private static int currentServerTicks = 0;
    /**
     * Separate counter whose parity decides on which ticks the countdown packets go out.
     */
    private static int networkTickDivider = 0;

    /**
     * A second call for a player already knocked out replaces the entry, so the new duration
     * counts from now and the view angles are captured again. Example: at tick 1000 with
     * durationTicks 200, endTick is 1200.
     */
    public static void knockOutPlayer(Player attacker, Player target, int durationTicks) {
        UUID uuid = target.getUUID();
        
        int endTick = currentServerTicks + durationTicks;
        KnockoutState state = new KnockoutState(endTick, target.getXRot(), target.getYRot());
        
        knockedOutPlayers.put(uuid, state);

        // Takes two health points without going below one: health 5 becomes 3, and any health of 2
        // or less becomes exactly 1. Keeping at least 1 matters because the tick handler treats
        // health under 1 as ending the knockout.
        if (target.getHealth() > 2.0f) {
            target.setHealth(target.getHealth() - 2.0f);
        } else {
            target.setHealth(1.0f); 
        }

        // Flags the player so its motion is resent to the client.
        target.hurtMarked = true;
        // Blindness lasts exactly as long as the knockout, with ambient and particle flags off.
        target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, durationTicks, 0, false, false));

        PlayerStateManager.transitionState(target, PlayerState.KNOCKED_OUT, durationTicks);
        // The swimming pose with refreshed dimensions lays the player flat; the tick handler
        // reasserts this pose every tick.
        target.setPose(Pose.SWIMMING);
        target.refreshDimensions();
    }

    /**
     * Does nothing when the player has no entry; otherwise it takes the same steps as the expiry
     * branch of onServerTick.
     */
    public static void wakeUpPlayer(Player player) {
        if (knockedOutPlayers.remove(player.getUUID()) != null) {
            player.removeEffect(MobEffects.BLINDNESS); 
            
            if (player instanceof ServerPlayer serverPlayer) {
                // A packet with active false and zero seconds tells the client the knockout is
                // over; the position is sent truncated to whole blocks.
                serverPlayer.connection.send(new KnockoutStatePacket(
                    player.getUUID(), 
                    false, 
                    0, 
                    (int) player.getX(), 
                    (int) player.getY(), 
                    (int) player.getZ()
                ));
                
                serverPlayer.closeContainer();
            }

            // The restrained flag picks the next state: a free player stands up, while a
            // restrained one stays prone and begins the escape minigame.
            if (!PlayerStateManager.isRestrainedFlag(player)) {
                PlayerStateManager.transitionState(player, PlayerState.NORMAL, 0);
                player.setPose(Pose.STANDING);
                player.refreshDimensions();
            } else {
                PlayerStateManager.transitionState(player, PlayerState.RESTRAINED, 0);
                player.setPose(Pose.SWIMMING); 
                player.refreshDimensions();
                
                if (player instanceof ServerPlayer sp) {
                    QTEManager.startQTETrack(sp);
                }
            }
        }
    }

    public static boolean isKnockedOut(Player player) {
        return knockedOutPlayers.containsKey(player.getUUID());
    }

    /**
     * Drops the entry only, with no blindness removal, packet, state change or pose change.
     */
    public static void forceClearKnockoutData(UUID uuid) {
        knockedOutPlayers.remove(uuid);
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        currentServerTicks++;
        networkTickDivider++;

        // True on every second tick, so countdown packets are sent at half the tick rate.
        boolean shouldNetworkTick = (networkTickDivider % 2 == 0);
        Iterator<Map.Entry<UUID, KnockoutState>> iterator = knockedOutPlayers.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<UUID, KnockoutState> entry = iterator.next();
            UUID playerUUID = entry.getKey();
            KnockoutState state = entry.getValue();

            // An offline player keeps its entry while endTick keeps counting, so a knockout can
            // already be expired when that player is found again.
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(playerUUID);
            
            if (player == null) continue;

            // Death or health under one ends the knockout whatever time is left and also clears
            // the restrained flag, so the player returns to NORMAL and no escape session starts.
            if (player.isDeadOrDying() || player.getHealth() < 1.0f) {
                player.removeEffect(MobEffects.BLINDNESS);
                
                player.connection.send(new KnockoutStatePacket(
                    playerUUID, false, 0, (int) player.getX(), (int) player.getY(), (int) player.getZ()
                ));
                player.closeContainer();

                PlayerStateManager.setRestrainedFlag(player, false);
                PlayerStateManager.transitionState(player, PlayerState.NORMAL, 0);
                player.setPose(Pose.STANDING);
                player.refreshDimensions();
                
                iterator.remove();
                continue;
            }

            if (currentServerTicks >= state.endTick) {
                player.removeEffect(MobEffects.BLINDNESS);
                
                player.connection.send(new KnockoutStatePacket(
                    playerUUID, false, 0, (int) player.getX(), (int) player.getY(), (int) player.getZ()
                ));
                
                player.closeContainer();

                if (!PlayerStateManager.isRestrainedFlag(player)) {
                    PlayerStateManager.transitionState(player, PlayerState.NORMAL, 0);
                    player.setPose(Pose.STANDING);
                    player.refreshDimensions();
                } else {
                    PlayerStateManager.transitionState(player, PlayerState.RESTRAINED, 0);
                    player.setPose(Pose.SWIMMING);
                    player.refreshDimensions();
                    
                    QTEManager.startQTETrack(player); 
                }

                iterator.remove();
                continue;
            }

            player.setPose(Pose.SWIMMING);
            
            // Horizontal motion and upward motion are zeroed while downward motion is kept, so the
            // player can still fall; while being dragged, movement is left untouched.
            if (!BodyDragSystem.isBeingDragged(player)) {
                player.setDeltaMovement(0, player.getDeltaMovement().y < 0 ? player.getDeltaMovement().y : 0.0D, 0);
            }

            // Current and previous-tick rotations of body and head are all set to the saved
            // angles, so the view stays fixed on the captured direction between ticks.
            player.setXRot(state.pitch);
            player.setYRot(state.yaw);
            player.yRotO = state.yaw;
            player.xRotO = state.pitch;
            player.setYHeadRot(state.yaw);
            player.yHeadRotO = state.yaw;

            player.hurtMarked = true;

            if (shouldNetworkTick) {
                // Integer division rounds down: 59 ticks left gives 2 seconds.
                int secondsLeft = (state.endTick - currentServerTicks) / 20;
                player.connection.send(new KnockoutStatePacket(
                    playerUUID, true, secondsLeft, 
                    (int) player.getX(), (int) player.getY(), (int) player.getZ()
                ));
            }
        }
    }
}
