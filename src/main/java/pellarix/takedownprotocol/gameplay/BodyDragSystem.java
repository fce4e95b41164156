/*
 * A crouching player holding a lead in the main hand can pick up an incapacitated player as a
 * passenger, and repeating the same interaction drops them. Incapacitated means knocked out or
 * restrained, or, when the firstaid mod is loaded, incapacitated by its rules. While carried, the
 * victim is moved each carrier tick to 1.8 blocks above the carrier. Their own dismounts are
 * canceled, and fall damage to any player riding something is zeroed. ALLOWED_DISMOUNTS marks the
 * one dismount this class performs itself so that the mount event handler lets it through.
 */
package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.compat.FirstAidCompat;
import pellarix.takedownprotocol.config.ConfigManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class BodyDragSystem {

    /**
     * Holds the UUID of a victim whose drop is in progress. It is added just before stopRiding and
     * removed right after, so onEntityDismount sees it only during that call.
     */
    private static final Set<UUID> ALLOWED_DISMOUNTS = new HashSet<>();

    /**
     * Checked once, when the class loads.
     */
    private static final boolean IS_FIRST_AID_LOADED = ModList.get().isLoaded("firstaid");

    public static boolean isBeingDragged(Player player) {
        // True for any player riding anything, not only players carried here, so the fall-damage
        // exemption below covers all riders.
        return player != null && player.isPassenger();
    }

    private boolean isPlayerIncapacitated(Player player) {
        if (player == null) return false;

        // Knockout or restraint alone is enough, so First Aid is consulted only when neither
        // applies.
        if (KnockoutManager.isKnockedOut(player) || BindingSystem.isRestrained(player)) return true;


        if (IS_FIRST_AID_LOADED) {
            return FirstAidCompat.isFirstAidIncapacitated(player);
        }
        return false;
    }





    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player carrier = event.getEntity();
        if (!(event.getTarget() instanceof Player victim)) return;

        if (!ConfigManager.SERVER.allowBodyDragging.get()) return;

        boolean isHoldingLead = carrier.getItemInHand(InteractionHand.MAIN_HAND).is(Items.LEAD);

        if (carrier.isShiftKeyDown() && isHoldingLead && isPlayerIncapacitated(victim)) {
            // The success result is set on both sides so each treats the click as handled; the
            // mount change itself runs only on the server below.
            event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide()));
            event.setCanceled(true);

            if (!event.getLevel().isClientSide()) {
                // Toggle: a victim already riding this carrier is dropped. Fall distance is reset
                // first so accumulated fall distance does not count when they land.
                if (carrier.getPassengers().contains(victim)) {
                    ALLOWED_DISMOUNTS.add(victim.getUUID());
                    victim.fallDistance = 0.0f;
                    victim.stopRiding();
                    ALLOWED_DISMOUNTS.remove(victim.getUUID());
                } else if (carrier.getPassengers().isEmpty() && !victim.isPassenger()) {
                    victim.fallDistance = 0.0f;
                    // A pick-up happens only when the carrier carries nobody and the victim rides
                    // nothing; the true argument forces the mount.
                    victim.startRiding(carrier, true);
                }
            }
        }
    }

    @SubscribeEvent
    public void onEntityDismount(EntityMountEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (event.isDismounting() && event.getEntityMounting() instanceof ServerPlayer victim) {

            // An unmarked dismount is blocked only while the victim is incapacitated, so a
            // recovered victim can get off freely.
            if (!ALLOWED_DISMOUNTS.contains(victim.getUUID())) {
                if (isPlayerIncapacitated(victim)) {
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        Player carrier = event.getEntity();
        if (carrier.level().isClientSide()) return;

        if (carrier.isVehicle()) {
            for (Entity passenger : carrier.getPassengers()) {
                if (passenger instanceof ServerPlayer victim) {

                    if (isPlayerIncapacitated(victim)) {
                        double offset = 1.8;
                        // Position and rotation are reset every carrier tick to 1.8 blocks above
                        // the carrier. Once the victim is no longer incapacitated, this placement
                        // stops.
                        victim.absMoveTo(carrier.getX(), carrier.getY() + offset, carrier.getZ(), carrier.getYRot(), carrier.getXRot());
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent.Pre event) {
        if (event.getEntity() instanceof Player player) {
            if (event.getSource().is(DamageTypes.FALL) && isBeingDragged(player)) {
                // Fall damage is zeroed for any riding player, whoever or whatever they ride.
                event.setNewDamage(0.0f);
            }
        }
    }
}
