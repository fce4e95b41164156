/*
 * Draws the knockout overlay on the client right after the hotbar layer. It shows a black fill
 * that fades in while the player is knocked out and fades back out afterwards, plus a centred
 * countdown. The static updateKnockoutState setter writes the shared static fields, and the
 * per-frame render handler reads them. The fade advances once per render call, not per game tick.
 */
package pellarix.takedownprotocol.client;

import pellarix.takedownprotocol.config.ClientConfig;
import pellarix.takedownprotocol.config.ConfigManager;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class BlackoutRenderer {
    private static boolean clientIsKnockedOut = false;
    private static int clientRemainingSeconds = 0;
    /**
     * Overlay opacity from 0 to 1. It is kept across frames so the fade-out can continue after the
     * knockout flag clears.
     */
    private static float fadeAlpha = 0.0f;

    public static void updateKnockoutState(boolean isKnockedOut, int seconds) {
        clientIsKnockedOut = isKnockedOut;
        clientRemainingSeconds = seconds;
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGuiLayerEvent.Post event) {
        if (event.getName() != VanillaGuiLayers.HOTBAR) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (clientIsKnockedOut) {
            // Opacity rises by 0.05 per frame, so it is fully opaque after 20 frames. It falls by
            // 0.02 per frame, so fading out takes 50 frames, which makes the fade-out slower than
            // the fade-in.
            fadeAlpha = Math.min(1.0f, fadeAlpha + 0.05f);
        } else {
            fadeAlpha = Math.max(0.0f, fadeAlpha - 0.02f);
        }

        if (fadeAlpha > 0.0f) {
            GuiGraphics graphics = event.getGuiGraphics();
            int width = mc.getWindow().getGuiScaledWidth();
            int height = mc.getWindow().getGuiScaledHeight();

            if (ConfigManager.CLIENT.effectType.get() == ClientConfig.VisualEffectType.BLACK_SCREEN) {
                // The alpha goes into the top byte with black RGB. For example, a fadeAlpha of 0.5
                // gives 127 << 24, which is 0x7F000000.
                int color = (int) (fadeAlpha * 255.0f) << 24;
                graphics.fill(0, 0, width, height, color);
            }

            // The countdown needs the knockout flag and a positive second count. It disappears as
            // soon as the flag clears, even while the black fill is still fading out.
            if (clientIsKnockedOut && clientRemainingSeconds > 0) {
                String text = Component.translatable("takedownprotocol.hud.knockout", clientRemainingSeconds).getString();

                int textWidth = mc.font.width(text);

                RenderSystem.enableBlend();
                graphics.drawString(mc.font, text, (width - textWidth) / 2, height / 2 - 20, 0xFFFFFFFF, true);
                RenderSystem.disableBlend();
            }
        }
    }
}
