// Stand-in for Minecraft's ServerPlayer: its connection, menus, commands, and the copy the client sees.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, String name) {
        super(server.overworld(), name);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public CommandSourceStack createCommandSourceStack() {
        // Permission level is fixed at 0 here; Minecraft uses the player's operator level.
        return new CommandSourceStack(getName().getString(), 0, this, server);
    }

    /** This player's copy in the client's level when the client is this player's, else null. */
    public Player clientPlayer() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && mc.player.getUUID().equals(getUUID()) ? mc.player : null;
    }

    @Override
    public void tick() {
        super.tick();
        // A passenger who sneaks tries to dismount, as in the game.
        if (isPassenger() && isShiftKeyDown()) stopRiding();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    public void openMenu(SimpleMenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        closeContainer();
        // Grows without bound here; Minecraft wraps the id with containerCounter % 100 + 1.
        int containerId = ++containerCounter;
        containerMenu = provider.createMenu(containerId, getInventory(), this);
        Player client = clientPlayer();
        if (client != null) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            extraData.accept(buf);
            client.containerMenu = containerMenu.getType().create(containerId, client.getInventory(), buf);
            Minecraft.getInstance().setScreen(RegisterMenuScreensEvent.createScreen(client.containerMenu, client.getInventory(), provider.title()));
            syncClient();
        }
    }

    public void closeContainer() {
        if (containerMenu == null) return;
        containerMenu.removed(this);
        // Left null here; Minecraft restores the player's inventory menu instead.
        containerMenu = null;
        Player client = clientPlayer();
        if (client != null && client.containerMenu != null) {
            client.containerMenu = null;
            Minecraft.getInstance().setScreen(null);
        }
    }

    /** Copies what the client sees of this player: position, rotation, sneaking, inventory and open menu slots. */
    public void syncClient() {
        Player copy = Minecraft.getInstance().level.getPlayerByUUID(getUUID());
        if (copy == null) return;
        copy.absMoveTo(getX(), getY(), getZ(), getYRot(), getXRot());
        copy.setShiftKeyDown(isShiftKeyDown());
        copy.getInventory().selected = getInventory().selected;
        for (int slot = 0; slot < getInventory().getContainerSize(); slot++) copy.getInventory().setItem(slot, getInventory().getItem(slot).copy());
        if (containerMenu != null && copy.containerMenu != null) {
            for (int slot = 0; slot < containerMenu.slots.size(); slot++) copy.containerMenu.slots.get(slot).set(containerMenu.slots.get(slot).getItem().copy());
        }
    }
}
