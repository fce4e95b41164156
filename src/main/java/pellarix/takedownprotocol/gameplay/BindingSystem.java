/*
 * A player holding the configured binding item can interact with a knocked-out player to use up
 * one item (outside creative mode) and restrain the target. Restraining sets the restrained flag
 * in PlayerStateManager and moves a NORMAL player into RESTRAINED. Every server tick, restrained
 * players are forced into the swimming pose. Every fifth tick, restrained players who are not
 * knocked out also emit rope-coloured dust. releasePlayer clears the flag, forces NORMAL and stops
 * any QTE; AllyHelpSystem calls it when a rescue completes.
 */
package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

public class BindingSystem {

    /**
     * Server ticks counted here; particles spawn when the count is a multiple of 5.
     */
    private static int particleTicker = 0;

    // --- STATIC STATE CHECK ---

    public static boolean isRestrained(Player player) {
        // The restrained flag is stored apart from the state, so a player can be restrained while
        // in another state such as knocked out.
        return PlayerStateManager.isRestrainedFlag(player);
    }

    // --- CORE METHODS ---

    public static void restrainPlayer(Player target) {
        if (target == null) return;
        // The flag is set unconditionally. A target in a non-NORMAL state, such as knocked out,
        // keeps that state and only the flag marks them as bound.
        PlayerStateManager.setRestrainedFlag(target, true);

        // Move a player in the normal state to RESTRAINED
        if (PlayerStateManager.getState(target) == PlayerState.NORMAL) {
            PlayerStateManager.transitionState(target, PlayerState.RESTRAINED, 0);
        }
    }

    public static void releasePlayer(Player target) {
        if (target == null) return;
        PlayerStateManager.setRestrainedFlag(target, false);
        // Release always forces NORMAL, whatever the previous state was.
        PlayerStateManager.transitionState(target, PlayerState.NORMAL, 0);

        if (target instanceof ServerPlayer sp) {

            // Closing open containers and stopping the QTE apply only to server-side players.
            sp.closeContainer();
            QTEManager.stopQTEAndSync(sp);

        }
    }

    // --- EVENT HANDLERS ---

    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof ServerPlayer target)) return;
        if (!(event.getEntity() instanceof ServerPlayer serverBinder)) return;

        try {
            ItemStack heldItem = serverBinder.getItemInHand(event.getHand());
            String configItemId = ConfigManager.SERVER.bindingItemId.get();
            // The configured ID is parsed on every interact. A malformed ID makes parse throw, and
            // the surrounding catch swallows it, so no binding happens.
            Item bindingItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(configItemId));

            // Binding requires the target to be knocked out. The item is taken from the hand that
            // fired the event, so either hand can bind.
            if (KnockoutManager.isKnockedOut(target) && heldItem.is(bindingItem)) {
                event.setCanceled(true);

                if (!serverBinder.isCreative()) heldItem.shrink(1);

                ServerLevel level = target.serverLevel();
                level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.WOOL_PLACE, SoundSource.PLAYERS, 1.2f, 0.8f);
                level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.0f, 1.1f);

                restrainPlayer(target);
            }
        } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        try {
            particleTicker++;
            boolean spawnParticles = (particleTicker % 5 == 0);

            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                if (isRestrained(player)) {
                    // The pose is re-applied every tick because the normal player pose update
                    // would otherwise restore it. Dimensions are refreshed only when the pose
                    // actually changes.
                    if (player.getPose() != Pose.SWIMMING) {
                        player.setPose(Pose.SWIMMING);
                        player.refreshDimensions();
                    }

                    if (spawnParticles && !KnockoutManager.isKnockedOut(player)) {
                        ServerLevel level = player.serverLevel();
                        // Colour given as RGB fractions; the dust particle scale is 0.85.
                        Vector3f ropeColor = new Vector3f(0.65f, 0.53f, 0.43f);
                        DustParticleOptions options = new DustParticleOptions(ropeColor, 0.85f);

                        level.sendParticles(options,
                                player.getX(), player.getY() + 0.2, player.getZ(),
                                3, 0.25, 0.1, 0.25, 0.0);
                    }
                }
            }
        } catch (Exception ignored) {}
    }
}
