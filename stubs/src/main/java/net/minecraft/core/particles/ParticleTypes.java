// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions CRIT = new ParticleOptions() {
        @Override
        public String toString() {
            return "minecraft:crit";
        }
    };
}
