// Stand-in for NeoForge's PlaySoundEvent: a handler may take the sound away.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.sounds.SoundEvents;
import net.neoforged.bus.api.Event;

public class PlaySoundEvent extends Event {
    private SoundEvents sound;

    public PlaySoundEvent(SoundEvents sound) {
        this.sound = sound;
    }

    public SoundEvents getSound() {
        return sound;
    }

    public void setSound(SoundEvents sound) {
        this.sound = sound;
    }
}
