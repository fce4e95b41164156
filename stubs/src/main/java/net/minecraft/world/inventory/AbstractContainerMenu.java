// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and the clicks PICKUP, QUICK_MOVE and SWAP.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public ItemStack getCarried() {
        return carried;
    }

    /** On close the carried stack goes back into the player's inventory. */
    public void removed(Player player) {
        player.getInventory().add(carried);
        // What did not fit is discarded here; Minecraft's placeItemBackInInventory drops it
        // instead.
        carried = ItemStack.EMPTY;
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Clicks outside every slot are ignored here; Minecraft's drops the carried stack for
        // slotId -999.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        switch (clickType) {
            case QUICK_MOVE -> {
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            }
            case SWAP -> {
                Inventory inventory = player.getInventory();
                ItemStack held = inventory.getItem(button);
                boolean canTake = inSlot.isEmpty() || slot.mayPickup(player);
                boolean canPut = held.isEmpty() || slot.mayPlace(held) && held.getCount() <= slot.getMaxStackSize(held);
                if (canTake && canPut) {
                    inventory.setItem(button, inSlot);
                    slot.setByPlayer(held);
                }
            }
            case PICKUP -> {
                if (carried.isEmpty()) {
                    if (!inSlot.isEmpty() && slot.mayPickup(player)) carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                } else if (slot.mayPlace(carried)) {
                    // Item alone decides here too, not components as in Minecraft.
                    if (inSlot.isEmpty() || ItemStack.isSameItem(inSlot, carried)) {
                        int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
                        if (amount <= 0) return;
                        if (inSlot.isEmpty()) {
                            slot.setByPlayer(carried.split(amount));
                        } else {
                            inSlot.grow(amount);
                            carried.shrink(amount);
                            slot.setChanged();
                        }
                    } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                        slot.setByPlayer(carried);
                        carried = inSlot;
                    }
                }
            }
        }
    }

    /** Merges into like stacks first, then fills empty slots that accept the stack. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack inSlot = slot.getItem();
                int max = slot.getMaxStackSize(stack);
                // Stacks match by item alone here; Minecraft also compares components, such as
                // damage.
                if (pass == 0 && !inSlot.isEmpty() && ItemStack.isSameItem(inSlot, stack) && inSlot.getCount() < max) {
                    int amount = Math.min(stack.getCount(), max - inSlot.getCount());
                    inSlot.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && inSlot.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(max));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
