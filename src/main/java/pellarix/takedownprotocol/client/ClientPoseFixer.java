package pellarix.takedownprotocol.client;

import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The game recomputes the pose each tick, so on the client every player who is not NORMAL is put
 * back into SWIMMING after it ticks.
 */
public class ClientPoseFixer {

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide() && PlayerStateManager.getState(player) != PlayerState.NORMAL) {
            player.setPose(Pose.SWIMMING);
        }
    }
}
