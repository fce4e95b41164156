// Stand-in for Minecraft's ServerLevel: the one level of the integrated server.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    @Override
    public List<ServerPlayer> players() {
        return players.stream().map(ServerPlayer.class::cast).toList();
    }

    /** Returns how many players are near enough (32 blocks) to be sent the particles. */
    public int sendParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return (int) players.stream().filter(player -> player.distanceToSqr(x, y, z) <= 1024.0).count();
    }
}
