package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.core.ModItemTags;
import pellarix.takedownprotocol.gameplay.adapter.TaCZAdapter;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Turns non-lethal blunt melee hits between players into knockouts, through a backstab or a
 * finished combo. Firearms and non-NORMAL or restrained targets are left alone.
 */
public class AttackHandler {

    private final TaCZAdapter taczAdapter = new TaCZAdapter();

    @SubscribeEvent
    public void onLivingDamage(LivingIncomingDamageEvent event) {
        if(!(event.getEntity() instanceof ServerPlayer target)) return;
        if(!(event.getSource().getDirectEntity() instanceof ServerPlayer attacker)) return;

        ItemStack weapon = attacker.getMainHandItem();

        // Firearms are not handled here
        if (taczAdapter.isWeapon(weapon)) return;

        // Ignore targets that are already knocked out or restrained
        if (PlayerStateManager.getState(target) != PlayerState.NORMAL || BindingSystem.isRestrained(target)) return;

        // A source without a registry key yields "", which fails the check below.
        String damagePath = event.getSource().typeHolder().unwrapKey()
                .map(key -> key.location().getPath())
                .orElse("");

        if (!damagePath.equals("player_attack")) return;
        if(!weapon.is(ModItemTags.BLUNT_WEAPONS)) return;

        float damageAmount = event.getAmount();
        // Lethal hits are never cancelled, so a knockout can't save a player from death.
        boolean isLethal = damageAmount >= target.getHealth();

        // BACKSTAB
        if (HitDirectionSystem.isBackstab(attacker, target)) {
            if (isLethal) return;

            event.setCanceled(true);
            KnockoutManager.knockOutPlayer(attacker, target, 140);
            return;
        }

        // NORMAL HIT
        if (ComboSystem.willNextHitKnockout(attacker, target)) {
            if (isLethal) return;
            // Only the hit that completes the combo is cancelled; addHit then performs the
            // knockout. Earlier combo hits still deal damage.
            event.setCanceled(true);
        }

        ComboSystem.addHit(attacker, target);
    }
}
