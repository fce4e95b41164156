/*
 * Classifies where an attacker stands relative to the target's horizontal facing. It uses the
 * angle between the target's flattened look vector and the direction from the target to the
 * attacker. An angle above 120 degrees is BACK, above 60 is SIDE, and anything else is FRONT; null
 * players or zero-length vectors fall back to FRONT. The isFrom helpers and isBackstab compare
 * against this zone, and getAttackAngle returns the raw angle; getHitZone never returns NONE.
 */
package pellarix.takedownprotocol.gameplay;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Determines the directional zone of an attack relative to the victim's perspective.
 */
public class HitDirectionSystem {

    public enum HitZone {
        FRONT,   // Frontal vision zone
        SIDE,    // Lateral zones
        BACK,    // Rear zone (Backstab)
        NONE
    }

    public static HitZone getHitZone(ServerPlayer attacker, ServerPlayer target) {
        if (attacker == null || target == null) return HitZone.FRONT;

        // This direction keeps any height difference while the look vector is flattened. An
        // attacker directly above the target gives a dot product of 0, which is 90 degrees and
        // therefore SIDE.
        Vec3 attackerDir = attacker.position().subtract(target.position()).normalize();
        Vec3 targetLookRaw = target.getLookAngle();
        // Pitch is dropped, so looking up or down does not change the zone.
        Vec3 targetLook = new Vec3(targetLookRaw.x, 0, targetLookRaw.z).normalize();

        // Matching positions, or a look straight up or down, give a zero-length vector and are
        // treated as FRONT.
        if (attackerDir.length() < 0.001 || targetLook.length() < 0.001) return HitZone.FRONT;

        double dotProduct = targetLook.dot(attackerDir);
        // The clamp keeps acos from returning NaN when rounding pushes the dot product slightly
        // outside -1 to 1.
        double angleRad = Math.acos(Mth.clamp(dotProduct, -1.0, 1.0));
        double angleDeg = Math.toDegrees(angleRad);

        // Angle 0  = Attacker is directly in front (Target sees them)
        // Angle 90 = Attacker is on the sides
        // Angle 180 = Attacker is directly behind (Backstab)
        if (angleDeg > 120) return HitZone.BACK;
        // Example: a dot product of -0.5 is exactly 120 degrees and falls to SIDE, while -0.6 is
        // about 126.9 degrees and gives BACK.
        if (angleDeg > 60) return HitZone.SIDE;
        return HitZone.FRONT;
    }

    public static boolean isBackstab(ServerPlayer attacker, ServerPlayer target) {
        return isFromBehind(attacker, target);
    }

    public static boolean isFromBehind(ServerPlayer attacker, ServerPlayer target) {
        return getHitZone(attacker, target) == HitZone.BACK;
    }

    public static boolean isFromFront(ServerPlayer attacker, ServerPlayer target) {
        return getHitZone(attacker, target) == HitZone.FRONT;
    }

    public static boolean isFromSide(ServerPlayer attacker, ServerPlayer target) {
        return getHitZone(attacker, target) == HitZone.SIDE;
    }

    public static double getAttackAngle(ServerPlayer attacker, ServerPlayer target) {
        if (attacker == null || target == null) return 0;

        Vec3 attackerDir = attacker.position().subtract(target.position()).normalize();
        Vec3 targetLookRaw = target.getLookAngle();
        Vec3 targetLook = new Vec3(targetLookRaw.x, 0, targetLookRaw.z).normalize();

        // The same zero-length cases return 0 degrees, which matches the FRONT fallback in
        // getHitZone.
        if (attackerDir.length() < 0.001 || targetLook.length() < 0.001) return 0;

        double dotProduct = targetLook.dot(attackerDir);
        return Math.toDegrees(Math.acos(Mth.clamp(dotProduct, -1.0, 1.0)));
    }
}
