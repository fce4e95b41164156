package pellarix.takedownprotocol.client.screen;

import pellarix.takedownprotocol.gameplay.RobberyMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The victim's inventory over the robber's. Background and slot frames are plain fills, no
 * texture.
 */
public class RobberyScreen extends AbstractContainerScreen<RobberyMenu> {

    public RobberyScreen(RobberyMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // RobberyMenu's slots span x 8 to 168 and y 18 to 198.
        this.imageWidth = 176;
        this.imageHeight = 222;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            graphics.fill(leftPos + slot.x - 1, topPos + slot.y - 1, leftPos + slot.x + 17, topPos + slot.y + 17, 0xFF8B8B8B);
        }
    }
}
