// Stand-in for Minecraft's Screen: a titled screen the size of the GUI.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected final Font font = Minecraft.getInstance().font;
    /**
     * Fixed at construction here; Minecraft's Screen sets its size in init.
     */
    public int width = Minecraft.getInstance().getWindow().getGuiScaledWidth();
    public int height = Minecraft.getInstance().getWindow().getGuiScaledHeight();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
