// Stand-in for First Aid's CommonUtils: each player's damage model.
package ichttt.mods.firstaid.common.util;

import ichttt.mods.firstaid.api.damagesystem.AbstractPlayerDamageModel;
import ichttt.mods.firstaid.common.damagesystem.PlayerDamageModel;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public class CommonUtils {
    private static final Map<UUID, PlayerDamageModel> MODELS = new ConcurrentHashMap<>();

    public static AbstractPlayerDamageModel getDamageModel(Player player) {
        // Kept in a static UUID map here; First Aid stores it on the player.
        return MODELS.computeIfAbsent(player.getUUID(), uuid -> new PlayerDamageModel());
    }
}
