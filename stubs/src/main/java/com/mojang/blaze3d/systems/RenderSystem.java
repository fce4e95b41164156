// Stand-in for Blaze3D's RenderSystem: blending has nothing to switch on the printing GuiGraphics.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}
