// Stand-in for NeoForge's ConfigurationScreen: lists the container's config entries with their values.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    /**
     * The parent screen is ignored here, whereas NeoForge's screen returns to it when closed.
     */
    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = 10;
        graphics.drawString(font, title.getString(), 10, y, 0xFFFFFFFF, true);
        for (ModConfigSpec spec : container.getConfigs().values()) {
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                y += 12;
                graphics.drawString(font, String.join(".", value.getPath()) + " = " + value.get(), 10, y, 0xFFFFFFFF, true);
            }
        }
    }
}
