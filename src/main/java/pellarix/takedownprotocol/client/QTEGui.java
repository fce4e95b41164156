/*
 * Draws two progress bars below the screen centre after the hotbar layer: one for the player's own
 * escape progress and, further down, one for help from an ally. The static updateProgress setter
 * supplies the values, and they are drawn every frame. Each bar is hidden while its value is zero
 * or below. The whole HUD is skipped when the client showQteHud option is off.
 */
package pellarix.takedownprotocol.client;

import pellarix.takedownprotocol.config.ConfigManager;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class QTEGui {
    private static float qteProgress = 0.0f;
    private static float allyHelpProgress = 0.0f;

    public static void updateProgress(float progress, float allyProgress) {
        qteProgress = progress;
        allyHelpProgress = allyProgress;
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiLayerEvent.Post event) {
        if (event.getName() != VanillaGuiLayers.HOTBAR) return;
        if (!ConfigManager.CLIENT.showQteHud.get()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();

        if (qteProgress > 0) {
            int barWidth = 100;
            int barHeight = 8;
            int x = (width - barWidth) / 2;
            int y = height / 2 + 40;

            // The one-pixel black border is drawn first so that the coloured fill is painted over
            // it.
            graphics.fill(x - 1, y - 1, x + barWidth + 1, y + barHeight + 1, 0xFF000000);

            // The colour is chosen by threshold. It is red up to 0.4, yellow above 0.4 up to 0.7,
            // and green above 0.7, so a progress of 0.5 draws yellow.
            int color = 0xFFFF0000;
            if (qteProgress > 0.7f) color = 0xFF00FF00;
            else if (qteProgress > 0.4f) color = 0xFFFFFF00;

            // Progress is a fraction of the 100-pixel bar, and the cast truncates, so 0.555 fills
            // 55 pixels.
            int fillWidth = (int) (qteProgress * barWidth);
            graphics.fill(x, y, x + fillWidth, y + barHeight, color);

            String text = Component.translatable("takedownprotocol.hud.qte_prompt").getString();
            int textWidth = mc.font.width(text);
            RenderSystem.enableBlend();
            graphics.drawString(mc.font, text, (width - textWidth) / 2, y - 12, 0xFFFFFFFF, true);
            RenderSystem.disableBlend();
        }

        if (allyHelpProgress > 0) {
            int barWidth = 100;
            int barHeight = 6;
            int x = (width - barWidth) / 2;
            // This bar sits 25 pixels below the escape bar so both can be shown at once. Each
            // label is drawn 12 pixels above its own bar.
            int y = height / 2 + 65;

            graphics.fill(x - 1, y - 1, x + barWidth + 1, y + barHeight + 1, 0xFF000000);
            int fillWidth = (int) (allyHelpProgress * barWidth);
            graphics.fill(x, y, x + fillWidth, y + barHeight, 0xFF00FFFF);

            String text = Component.translatable("takedownprotocol.hud.ally_help").getString();
            int textWidth = mc.font.width(text);
            RenderSystem.enableBlend();
            graphics.drawString(mc.font, text, (width - textWidth) / 2, y - 12, 0xFF00FFFF, true);
            RenderSystem.disableBlend();
        }
    }
}
