/*
 * Clears the sound on each client PlaySoundEvent while the client's muteSounds option is on and
 * the local player is KNOCKED_OUT, so nothing is heard until the player wakes.
 */
package pellarix.takedownprotocol.client;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

/**
 * While muteSounds is on, a knocked-out client hears nothing.
 */
public class SoundMufflerHandler {

    @SubscribeEvent
    public void onPlaySound(PlaySoundEvent event) {
        // Only the KNOCKED_OUT state matches, so a RESTRAINED player still hears sounds even with
        // muteSounds on.
        if (ConfigManager.CLIENT.muteSounds.get() && PlayerStateManager.getState(Minecraft.getInstance().player) == PlayerState.KNOCKED_OUT) {
            // A null sound makes the event play nothing.
            event.setSound(null);
        }
    }
}
