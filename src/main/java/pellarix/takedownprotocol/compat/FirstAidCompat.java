/*
 * Asks the First Aid damage model whether a player is unconscious or in critical condition. If the
 * model is not a PlayerDamageModel, the answer is false. Any Throwable, including linkage errors
 * from that mod's classes, is also read as not incapacitated.
 */
package pellarix.takedownprotocol.compat;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.common.damagesystem.PlayerDamageModel;
import ichttt.mods.firstaid.common.util.CommonUtils;

import net.minecraft.world.entity.player.Player;

public class FirstAidCompat {
    public static boolean isFirstAidIncapacitated(Player player) {
        try {
            AbstractPlayerDamageModel damageModel = CommonUtils.getDamageModel(player);
            if (!(damageModel instanceof PlayerDamageModel playerDamageModel)) return false;

            return playerDamageModel.getUnconsciousTicks() > 0 || playerDamageModel.isCriticalConditionActive();
        } catch (Throwable t) {
            return false;
        }
    }
}
