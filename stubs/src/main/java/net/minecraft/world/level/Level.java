// Stand-in for Minecraft's Level: its players, and sounds the client hears from the server's level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    private final boolean clientSide;
    protected final List<Player> players = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public List<? extends Player> players() {
        return List.copyOf(players);
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * Ignores except, volume and pitch, whereas the game's server level sends the sound to nearby
     * players other than except.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvents sound, SoundSource source, float volume, float pitch) {
        if (!clientSide && Minecraft.getInstance() != null) Minecraft.getInstance().hear(sound, x, y, z);
    }
}
