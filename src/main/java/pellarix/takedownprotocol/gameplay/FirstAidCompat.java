package pellarix.takedownprotocol.gameplay;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.common.damagesystem.PlayerDamageModel;
import ichttt.mods.firstaid.common.util.CommonUtils;

import net.minecraft.world.entity.player.Player;

/**
 * Optional soft-dependency bridge to First Aid damage model.
 * Kept isolated so the mod still works when First Aid is not installed.
 */
public class FirstAidCompat {
    public static boolean isFirstAidIncapacitated(Player player) {
        try {
            AbstractPlayerDamageModel model = CommonUtils.getDamageModel(player);
            // A null or other damage model type counts as not incapacitated.
            if (!(model instanceof PlayerDamageModel dm)) {
                return false;
            }

            return dm.getUnconsciousTicks() > 0 || dm.isCriticalConditionActive();
        } catch (Throwable ignored) {
            // Catching Throwable also covers linkage errors when First Aid classes are absent; any
            // failure counts as not incapacitated.
            return false;
        }
    }
}
