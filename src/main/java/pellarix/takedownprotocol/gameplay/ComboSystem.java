/*
 * Counts successive non-back hits on each target within a configurable timeout and knocks the
 * target out for 140 ticks once the count reaches the required number. A back-zone hit knocks the
 * target out at once. willNextHitKnockout previews the same threshold without changing state, and
 * AttackHandler calls it before recording the hit with addHit. State is keyed by target only, so
 * hits from different attackers add to the same combo.
 */
package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.config.ConfigManager;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;

public class ComboSystem {

    private static final Map<ServerPlayer, Integer> comboHitsMap = new WeakHashMap<>();
    private static final Map<ServerPlayer, Long> lastHitTimeMap = new WeakHashMap<>();

    public static boolean willNextHitKnockout(ServerPlayer attacker, ServerPlayer target) {
        if (attacker == null || target == null) return false;

        long currentTime = System.currentTimeMillis();
        // With no recorded hit, the elapsed time is the whole clock value, so the preview returns
        // false for a target's first hit even when requiredHits is 1.
        long lastHitTime = lastHitTimeMap.getOrDefault(target, 0L);
        long timeout = ConfigManager.SERVER.comboTimeoutMs.get();

        if (currentTime - lastHitTime > timeout) {
            return false;
        }

        int currentHits = comboHitsMap.getOrDefault(target, 0);
        int requiredHits = ConfigManager.SERVER.requiredComboHits.get();

        // Example: requiredHits of 3 with 2 hits already in the window gives 2 + 1 = 3, which
        // meets the threshold, so the result is true.
        return (currentHits + 1) >= requiredHits;
    }

    public static void addHit(ServerPlayer attacker, ServerPlayer target) {
        if (attacker == null || target == null) return;


        HitDirectionSystem.HitZone zone = HitDirectionSystem.getHitZone(attacker, target);

        // Back-zone hits skip counting: they clear the target's combo and knock out immediately.
        if (zone == HitDirectionSystem.HitZone.BACK) {

            comboHitsMap.remove(target);
            lastHitTimeMap.remove(target);
            KnockoutManager.knockOutPlayer(attacker, target, 140);
            return;
        }

        // --- STANDARD COMBO DETECTION FOR FRONT/SIDE HITS ---
        long currentTime = System.currentTimeMillis();
        long lastHitTime = lastHitTimeMap.getOrDefault(target, 0L);
        long timeout = ConfigManager.SERVER.comboTimeoutMs.get();

        int currentHits = 0;

        // A hit outside the window restarts the count at 1. Example: a 1500 ms timeout with the
        // last hit 2000 ms ago gives a count of 1.
        if (currentTime - lastHitTime <= timeout) {
            currentHits = comboHitsMap.getOrDefault(target, 0);
        }

        currentHits++;
        lastHitTimeMap.put(target, currentTime);

        int requiredHits = ConfigManager.SERVER.requiredComboHits.get();

        // Reaching the threshold clears both maps so the next combo starts from zero.
        if (currentHits >= requiredHits) {

            comboHitsMap.remove(target);
            lastHitTimeMap.remove(target);

            KnockoutManager.knockOutPlayer(attacker, target, 140);
        } else {
            comboHitsMap.put(target, currentHits);
        }
    }
}
