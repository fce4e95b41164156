// The example host: loads the mod into the stand-in game, then runs one host action per line of standard input.
package example;

import com.tacz.guns.item.GunItem;
import com.tacz.guns.network.message.ClientMessagePlayerMelee;

import ichttt.mods.firstaid.common.damagesystem.PlayerDamageModel;
import ichttt.mods.firstaid.common.util.CommonUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

public class Main {
    private static MinecraftServer server;
    private static ModContainer container;

    public static void main(String[] args) throws Exception {
        container = ModLoader.load();
        server = new MinecraftServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line, line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            server.syncClients();
        }
    }

    private static void run(String line, String[] w) {
        Minecraft mc = Minecraft.getInstance();
        if (line.startsWith("/")) {
            server.runCommand(server.createCommandSourceStack(), line);
            return;
        }
        if (w.length > 1 && w[1].startsWith("/")) {
            server.runCommand(player(w[0]).createCommandSourceStack(), line.substring(line.indexOf('/')));
            return;
        }
        switch (w[0]) {
            case "join" -> server.getPlayerList().join(w[1], number(w, 2, 0), number(w, 3, 64), number(w, 4, 0), (float) number(w, 5, 0));
            case "leave" -> server.getPlayerList().leave(player(w[1]));
            case "client" -> mc.player = mc.level.getPlayerByUUID(player(w[1]).getUUID());
            case "tp" -> {
                ServerPlayer p = player(w[1]);
                p.absMoveTo(number(w, 2, 0), number(w, 3, 0), number(w, 4, 0), (float) number(w, 5, p.getYRot()), (float) number(w, 6, p.getXRot()));
            }
            case "give" -> {
                ServerPlayer p = player(w[1]);
                int slot = (int) number(w, 4, p.getInventory().selected);
                p.getInventory().setItem(slot, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[2])), (int) number(w, 3, 1)));
            }
            case "sneak" -> player(w[1]).setShiftKeyDown(w[2].equals("on"));
            case "attack" -> {
                if (w.length > 3) player(w[1]).attack(player(w[2]), Float.parseFloat(w[3]));
                else player(w[1]).attack(player(w[2]));
            }
            case "use" -> {
                int held = (int) number(w, 3, 0);
                for (int t = 0; t == 0 || t < held; t++) {
                    if (t % 4 == 0) server.useOn(player(w[1]), player(w[2]));
                    if (held > 0) server.tick();
                }
            }
            case "swing" -> player(w[1]).swing(InteractionHand.MAIN_HAND);
            case "fall" -> {
                ServerPlayer p = player(w[1]);
                p.hurt(p.damageSources().fall(), Float.parseFloat(w[2]));
            }
            case "melee" -> {
                ServerPlayer p = player(w[1]);
                if (p.getMainHandItem().getItem() instanceof GunItem) PacketDistributor.sendFrom(p, new ClientMessagePlayerMelee());
            }
            case "click" -> {
                ServerPlayer p = player(w[1]);
                if (p.containerMenu != null) p.containerMenu.clicked(Integer.parseInt(w[2]), Integer.parseInt(w[3]), ClickType.valueOf(w[4].toUpperCase()), p);
            }
            case "firstaid" -> ((PlayerDamageModel) CommonUtils.getDamageModel(player(w[1]))).setUnconsciousTicks(Integer.parseInt(w[2]));
            case "status" -> status(player(w[1]));
            case "tick" -> {
                for (int i = 0; i < number(w, 1, 1); i++) server.tick();
            }
            case "screen" -> mc.render();
            case "config" -> {
                mc.setScreen(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
                mc.render();
            }
            default -> System.out.println("unknown action: " + w[0]);
        }
    }

    private static void status(ServerPlayer p) {
        Player copy = Minecraft.getInstance().level.getPlayerByUUID(p.getUUID());
        System.out.printf("%s: health %.1f, pose %s, at %s, vehicle %s, effects %s, holding %s, menu %s, data %s%n", p.getName().getString(), p.getHealth(),
                p.getPose(), p.position(), p.getVehicle() == null ? "none" : p.getVehicle().getName().getString(), p.getActiveEffects(), p.getMainHandItem(),
                p.containerMenu == null ? "none" : p.containerMenu.getClass().getSimpleName(), p.attachments.values());
        System.out.printf("  client copy: pose %s, data %s%n", copy.getPose(), copy.attachments.values());
    }

    private static ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private static double number(String[] w, int index, double otherwise) {
        return w.length > index ? Double.parseDouble(w[index]) : otherwise;
    }
}
