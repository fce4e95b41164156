// Stand-in for Minecraft's GuiGraphics: prints each fill, text and item it draws.
package net.minecraft.client.gui;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[draw] fill %d,%d to %d,%d color %08X%n", x1, y1, x2, y2, color);
    }

    /**
     * Shadow is ignored here; Minecraft draws a drop shadow when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("[draw] text \"%s\" at %d,%d color %08X%n", text, x, y, color);
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        System.out.printf("[draw] item %s at %d,%d%n", stack, x, y);
    }
}
