// Stand-in for Minecraft's Inventory: 0-35 main (0-8 hotbar), 36-39 armor from boots to helmet, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /** Puts a stack into the main inventory, like stacks first, then empty slots. */
    public void add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
                ItemStack inSlot = items[slot];
                if (pass == 0 && !inSlot.isEmpty() && ItemStack.isSameItem(inSlot, stack)) {
                    int amount = Math.min(stack.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
                    inSlot.grow(amount);
                    stack.shrink(amount);
                } else if (pass == 1 && inSlot.isEmpty()) {
                    items[slot] = stack.split(stack.getCount());
                }
            }
        }
    }
}
