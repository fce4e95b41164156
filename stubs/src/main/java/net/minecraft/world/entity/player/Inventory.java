// Stand-in for Minecraft's Inventory: 0-35 main (0-8 hotbar), 36-39 armor from boots to helmet, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    public ItemStack getSelected() {
        return getItem(selected);
    }

    /** Puts a stack into the main inventory, like stacks first, then empty slots. */
    public void add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
                ItemStack inSlot = getItem(slot);
                if (pass == 0 && !inSlot.isEmpty() && ItemStack.isSameItem(inSlot, stack)) {
                    int amount = Math.min(stack.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
                    inSlot.grow(amount);
                    stack.shrink(amount);
                } else if (pass == 1 && inSlot.isEmpty()) {
                    setItem(slot, stack.split(stack.getCount()));
                }
            }
        }
    }
}
