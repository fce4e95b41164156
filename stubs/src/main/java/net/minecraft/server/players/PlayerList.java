// Stand-in for Minecraft's PlayerList: joining and leaving, with each player's attachments saved in world/playerdata.
package net.minecraft.server.players;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        // Returns a snapshot here; Minecraft returns the live list.
        return List.copyOf(players);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names match case-sensitively here; Minecraft's lookup ignores case.
        return players.stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null);
    }

    /** Places a new player and its client-side copy; the first to join owns the client. */
    public ServerPlayer join(String name, double x, double y, double z, float yRot) {
        ServerPlayer player = new ServerPlayer(server, name);
        player.absMoveTo(x, y, z, yRot, 0);
        // Only attachments are loaded here, from JSON; Minecraft stores the whole player as NBT in
        // a .dat file.
        Path file = dataFile(player);
        try {
            if (Files.exists(file)) {
                JsonObject data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                for (String id : data.keySet()) {
                    AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
                    if (type != null) player.attachments.put(type, type.read(data.get(id)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(player);
        server.overworld().addPlayer(player);
        Minecraft mc = Minecraft.getInstance();
        Player copy = new Player(mc.level, name);
        mc.level.addPlayer(copy);
        if (mc.player == null) mc.player = copy;
        player.syncClient();
        // No PlayerLoggedInEvent is posted on join here, though NeoForge posts one; only leaving
        // fires an event.
        System.out.println("[server] " + name + " joined the game");
        return player;
    }

    public void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.closeContainer();
        player.unRide();
        JsonObject data = new JsonObject();
        player.attachments.forEach((type, value) -> {
            if (type.isSerializable()) data.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), type.write(value));
        });
        try {
            Files.createDirectories(dataFile(player).getParent());
            Files.writeString(dataFile(player), data.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.remove(player);
        server.overworld().removePlayer(player);
        Minecraft mc = Minecraft.getInstance();
        Player copy = mc.level.getPlayerByUUID(player.getUUID());
        mc.level.removePlayer(copy);
        if (mc.player == copy) mc.player = mc.level.players().stream().findFirst().orElse(null);
        System.out.println("[server] " + player.getName().getString() + " left the game");
    }

    private static Path dataFile(Player player) {
        return FMLLoader.gameDir.resolve("world/playerdata/" + player.getUUID() + ".json");
    }
}
