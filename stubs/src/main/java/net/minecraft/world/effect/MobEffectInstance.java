// Stand-in for Minecraft's MobEffectInstance: an effect that counts down each tick.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffects effect;
    private int duration;

    public MobEffectInstance(MobEffects effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffects getEffect() {
        return effect;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect.name().toLowerCase() + " " + duration;
    }
}
