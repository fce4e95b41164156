/*
 * A rescue session starts when a crouching player holding a shears-tagged or cancut-tagged tool in
 * the main hand interacts with a restrained player who is not knocked out. The interact handler
 * only opens the session and records the current tick. Each server tick then adds one tick of
 * progress while every condition still holds, and ends the session with a zeroed QTE sync packet
 * as soon as one fails. When progress reaches the configured seconds times 20, the tool loses
 * durability outside creative mode and the victim is released. The progress getters read these
 * same maps and return a 0 to 1 fraction.
 */
package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;
import pellarix.takedownprotocol.network.QTEStateSyncPacket;

import com.mojang.logging.LogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

public class AllyHelpSystem {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Maps each rescuer to the victim they are freeing. Because the rescuer is the key, a rescuer
     * has at most one session, but several rescuers can map to the same victim. Weak keys let an
     * entry drop once its player object is no longer referenced elsewhere.
     */
    private static final Map<ServerPlayer, ServerPlayer> rescueSessions = new WeakHashMap<>();
    /**
     * Progress ticks for each rescuer. Set to 0 when a session opens and removed together with the
     * session.
     */
    private static final Map<ServerPlayer, Integer> helpProgressTicks = new WeakHashMap<>();
    /**
     * Server tick of each rescuer's latest qualifying interact. The tick handler reads a gap of
     * more than 10 ticks as the click having been released.
     */
    private static final Map<ServerPlayer, Integer> lastInteractTickMap = new WeakHashMap<>();
    /**
     * Counts the ServerTickEvent.Post calls handled here. It is the clock compared against
     * lastInteractTickMap.
     */
    private static int currentServerTicks = 0;

    /**
     * A main-hand item in either this shears tag or the mod's cancut tag counts as a cutting tool,
     * both when a rescue starts and on every tick it continues.
     */
    private static final TagKey<Item> C_SHEARS_TAG = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("c", "tools/shears"));

    private static final TagKey<Item> CAN_CUT_TAG = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("takedownprotocol", "cancut"));




    /**
     * Gets the rescue progress of a player being helped (0.0 to 1.0).
     *
     * @param victim The player being helped
     * @return Progress as a fraction (0.0 to 1.0)
     */
    public static float getHelpProgress(ServerPlayer victim) {
        // Victims are map values, so this scans every session and matches by UUID. If several
        // rescuers target the same victim, the first entry the iteration reaches decides the
        // result.
        for (Map.Entry<ServerPlayer, ServerPlayer> entry : rescueSessions.entrySet()) {
            if (entry.getValue().getUUID().equals(victim.getUUID())) {
                ServerPlayer rescuer = entry.getKey();
                int currentTicks = helpProgressTicks.getOrDefault(rescuer, 0);
                // Example: allyHelpTimeSeconds of 5 gives 100 ticks, so 40 progress ticks reports
                // 0.4. A setting of 0 or less returns 0 instead of dividing by zero.
                int maxTicks = ConfigManager.SERVER.allyHelpTimeSeconds.get() * 20;
                return maxTicks > 0 ? (float) currentTicks / maxTicks : 0.0f;
            }
        }
        return 0.0f;
    }

    /**
     * Gets the rescue progress of a player doing the rescuing (0.0 to 1.0).
     *
     * @param rescuer The player performing the rescue
     * @return Progress as a fraction (0.0 to 1.0)
     */
    public static float getRescuerProgress(ServerPlayer rescuer) {
        if (!rescueSessions.containsKey(rescuer)) {
            return 0.0f;
        }
        int currentTicks = helpProgressTicks.getOrDefault(rescuer, 0);
        int maxTicks = ConfigManager.SERVER.allyHelpTimeSeconds.get() * 20;
        return maxTicks > 0 ? (float) currentTicks / maxTicks : 0.0f;
    }

    /**
     * Gets the rescuer of a given victim, if any.
     *
     * @param victim The player being helped
     * @return The rescuer player, or null
     */
    public static ServerPlayer getRescuerOf(ServerPlayer victim) {
        // Uses the same UUID scan as getHelpProgress. Null means no session targets this victim.
        for (Map.Entry<ServerPlayer, ServerPlayer> entry : rescueSessions.entrySet()) {
            if (entry.getValue().getUUID().equals(victim.getUUID())) {
                return entry.getKey();
            }
        }
        return null;
    }



    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Both entities must be server players, so the client-side copy of the event is ignored.
        if (!(event.getTarget() instanceof ServerPlayer victim)) return;
        if (!(event.getEntity() instanceof ServerPlayer rescuer)) return;

        ItemStack heldItem = rescuer.getMainHandItem();
        boolean isValidTool = heldItem.is(C_SHEARS_TAG) || heldItem.is(CAN_CUT_TAG);

        if (rescuer.isShiftKeyDown() && isValidTool) {
            if (BindingSystem.isRestrained(victim) && !KnockoutManager.isKnockedOut(victim)) {

                // The interaction is canceled before the state check, so a qualifying click is
                // consumed even when the rescuer's state blocks the rescue.
                event.setCanceled(true);

                // Block rescue if rescuer has another state active
                if (PlayerStateManager.getState(rescuer) != PlayerState.NORMAL) return;

                // Repeated interacts only refresh the timestamp. An existing session keeps its
                // progress and its first victim, even if the click targets another player.
                if (!rescueSessions.containsKey(rescuer)) {
                    rescueSessions.put(rescuer, victim);
                    helpProgressTicks.put(rescuer, 0);
                }

                // This refresh keeps the session alive; the tick handler ends the session if no
                // refresh arrives within 10 ticks.
                lastInteractTickMap.put(rescuer, currentServerTicks);
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        try {
            // Incremented before the checks. Example: an interact stamped at tick 200 still counts
            // as held through tick 210.
            currentServerTicks++;

            Iterator<Map.Entry<ServerPlayer, ServerPlayer>> iterator = rescueSessions.entrySet().iterator();
            // Read once per tick and shared by every session in the loop.
            int maxTicks = ConfigManager.SERVER.allyHelpTimeSeconds.get() * 20;

            while (iterator.hasNext()) {
                Map.Entry<ServerPlayer, ServerPlayer> entry = iterator.next();
                ServerPlayer rescuer = entry.getKey();
                ServerPlayer victim = entry.getValue();


                // Ends the session when either player is dead or the two are in different levels.
                // All three of the rescuer's maps are cleared together so no stale progress
                // remains.
                if (rescuer == null || victim == null || !rescuer.isAlive() || !victim.isAlive() || rescuer.level() != victim.level()) {
                    if (rescuer != null) rescuer.connection.send(new QTEStateSyncPacket(0.0f, 0.0f));
                    helpProgressTicks.remove(rescuer);
                    lastInteractTickMap.remove(rescuer);
                    iterator.remove();
                    continue;
                }

                ItemStack heldItem = rescuer.getMainHandItem();
                boolean isHoldingShift = rescuer.isShiftKeyDown();
                boolean hasValidTool = heldItem.is(C_SHEARS_TAG) || heldItem.is(CAN_CUT_TAG);
                int lastInteract = lastInteractTickMap.getOrDefault(rescuer, 0);
                // Example: last interact at 300 and current tick 311 gives a gap of 11, which
                // fails the check and ends the session.
                boolean isHoldingClick = (currentServerTicks - lastInteract) <= 10;
                // The 9.0 limit is a squared distance, so the rescuer must stay within 3 blocks of
                // the victim.
                double distanceSqr = rescuer.distanceToSqr(victim);
                boolean stillRestrained = BindingSystem.isRestrained(victim);
                boolean stillAwake = !KnockoutManager.isKnockedOut(victim);

                // Any single failed condition ends the whole rescue and discards its progress, so
                // a new attempt starts again from zero.
                if (!isHoldingShift || !hasValidTool || !isHoldingClick || distanceSqr > 9.0 || !stillRestrained || !stillAwake) {
                    rescuer.connection.send(new QTEStateSyncPacket(0.0f, 0.0f));
                    helpProgressTicks.remove(rescuer);
                    lastInteractTickMap.remove(rescuer);
                    iterator.remove();
                    continue;
                }

                // --- PROGRESS UPDATE ---
                int currentProgress = helpProgressTicks.getOrDefault(rescuer, 0) + 1;
                helpProgressTicks.put(rescuer, currentProgress);


                ServerLevel level = rescuer.serverLevel();

                // On every tenth progress tick (10, 20, 30 and so on), a shear sound and crit
                // particles play at the victim.
                if (currentProgress % 10 == 0) {
                    level.playSound(null, victim.getX(), victim.getY(), victim.getZ(), SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 0.8f, 1.2f);
                    level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY() + 0.3, victim.getZ(), 2, 0.1, 0.1, 0.1, 0.0);
                }

                // --- COMPLETION PHASE ---
                if (currentProgress >= maxTicks) {
                    // Completion happens when progress reaches maxTicks. With maxTicks at 0 or
                    // less, the first progressing tick completes the rescue.
                    level.playSound(null, victim.getX(), victim.getY(), victim.getZ(), SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1.5f, 0.8f);

                    // Durability damage to rescuer's tool
                    if (!rescuer.isCreative()) {
                        // One point of durability is taken from the main-hand tool that passed the
                        // checks, and only outside creative mode.
                        heldItem.hurtAndBreak(1, rescuer, ServerPlayer.getSlotForHand(rescuer.getUsedItemHand()));
                    }

                    // Cleanup
                    rescuer.connection.send(new QTEStateSyncPacket(0.0f, 0.0f));
                    // releasePlayer clears the restrained flag, forces the victim back to NORMAL
                    // and stops their QTE.
                    BindingSystem.releasePlayer(victim);

                    helpProgressTicks.remove(rescuer);
                    lastInteractTickMap.remove(rescuer);
                    // Entries are removed through the iterator because removing from the map
                    // directly during iteration would make its fail-fast iterator throw.
                    iterator.remove();
                }

            }
        } catch (Exception e) {
            // An exception aborts the rest of this tick's loop but does not escape the handler.
            // Sessions not yet reached are processed again on the next tick.
            LOGGER.error("Takedown Protocol: Exception in ally rescue tick", e);
        }
    }
}
