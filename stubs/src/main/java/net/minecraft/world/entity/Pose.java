// Stand-in for Minecraft's Pose, with each pose's height and eye height.
package net.minecraft.world.entity;

public enum Pose {
    STANDING(1.8, 1.62), CROUCHING(1.5, 1.27), SWIMMING(0.6, 0.4);

    public final double height;
    public final double eyeHeight;

    Pose(double height, double eyeHeight) {
        this.height = height;
        this.eyeHeight = eyeHeight;
    }
}
