/*
 * Registers a /takedown debug command for permission level 2 that reports or forces a player's
 * takedown state. The target argument alone leads to showDebugInfo, which only reads
 * PlayerStateManager and KnockoutManager; adding set normal, knockout or restrained leads to
 * changeState. changeState calls the knockout, QTE and state managers for the chosen state, then
 * sends a StateSyncPacket to the target and to nearby players and reports the change.
 */
package pellarix.takedownprotocol.gameplay.command;

import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.QTEManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;
import pellarix.takedownprotocol.network.StateSyncPacket;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class TakedownCommand {

    /**
     * The method is not static and the commands use this::showDebugInfo, so an instance of this
     * class must be registered on the event bus.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.literal("takedown")
                .requires(source -> source.hasPermission(2)) 
                .then(Commands.literal("debug")
                        .then(Commands.argument("target", EntityArgument.player())
                                .executes(this::showDebugInfo)
                                .then(Commands.literal("set")
                                        .then(Commands.literal("normal")
                                                .executes(ctx -> changeState(ctx, PlayerState.NORMAL)))
                                        .then(Commands.literal("knockout")
                                                .executes(ctx -> changeState(ctx, PlayerState.KNOCKED_OUT)))
                                        .then(Commands.literal("restrained")
                                                .executes(ctx -> changeState(ctx, PlayerState.RESTRAINED)))
                                )
                        )
                )
        );
    }

    /**
     * Sends six chat lines in a fixed order, from title to footer, to the caller only; false keeps
     * them out of the operator broadcast.
     */
    private int showDebugInfo(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer target = EntityArgument.getPlayer(context, "target");
            PlayerState state = PlayerStateManager.getState(target);
            boolean isKnockedOut = KnockoutManager.isKnockedOut(target);

            context.getSource().sendSuccess(() -> Component.translatable("takedownprotocol.command.debug.title"), false);
            context.getSource().sendSuccess(() -> Component.translatable("takedownprotocol.command.debug.player", target.getName().getString()), false);
            context.getSource().sendSuccess(() -> Component.translatable("takedownprotocol.command.debug.state", state.name()), false);
            
            Component activeStatus = isKnockedOut 
                ? Component.translatable("takedownprotocol.command.debug.manager.active")
                : Component.translatable("takedownprotocol.command.debug.manager.inactive");
            
            context.getSource().sendSuccess(() -> Component.translatable("takedownprotocol.command.debug.manager", activeStatus), false);
            context.getSource().sendSuccess(() -> Component.translatable("takedownprotocol.command.debug.pose", target.getPose().name()), false);
            context.getSource().sendSuccess(() -> Component.translatable("takedownprotocol.command.debug.footer"), false);

            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.translatable("takedownprotocol.command.debug.failure_data"));
            return 0;
        }
    }

    private int changeState(CommandContext<CommandSourceStack> context, PlayerState newState) {
        try {
            ServerPlayer target = EntityArgument.getPlayer(context, "target");

            // Normal clears the knockout, the QTE and the restrained flag before it sets the
            // state.
            if (newState == PlayerState.NORMAL) {
                KnockoutManager.wakeUpPlayer(target);
                QTEManager.stopQTEAndSync(target);
                PlayerStateManager.setRestrainedFlag(target, false);
                PlayerStateManager.clientSetState(target, PlayerState.NORMAL);
            } else if (newState == PlayerState.KNOCKED_OUT) {
                // Null is passed as the first argument, and the same 200 goes to both calls.
                KnockoutManager.knockOutPlayer(null, target, 200);
                PlayerStateManager.transitionState(target, PlayerState.KNOCKED_OUT, 200);
            } else if (newState == PlayerState.RESTRAINED) {
                // Waking the player first ends any knockout before the restrained flag is set; the
                // QTE track starts last, after the flag and the state are set.
                KnockoutManager.wakeUpPlayer(target); 
                PlayerStateManager.setRestrainedFlag(target, true);
                PlayerStateManager.clientSetState(target, PlayerState.RESTRAINED);

                QTEManager.startQTETrack(target);
            }

            // Sync the new state to the target and to players within 32 blocks
            StateSyncPacket packet = new StateSyncPacket(target.getUUID(), newState.ordinal());
            // The target is sent the packet here, which is why the loop skips it.
            target.connection.send(packet);
            for (ServerPlayer serverPlayer : target.serverLevel().players()) {
                // distanceToSqr is a squared distance, so 1024 is 32 squared: a player 30 blocks
                // away gives 900 and gets the packet, while one 33 blocks away gives 1089 and does
                // not.
                if (serverPlayer != target && serverPlayer.distanceToSqr(target) <= 1024.0) {
                    serverPlayer.connection.send(packet);
                }
            }

            // Passing true also relays the success message to other operators.
            context.getSource().sendSuccess(() -> Component.translatable("takedownprotocol.command.debug.success_change", target.getName().getString(), newState.name()), true);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.translatable("takedownprotocol.command.debug.failure_change"));
            return 0;
        }
    }
}
