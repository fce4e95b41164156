/*
 * Replaces the server handling of the guns library's melee packet with its own hit logic. On the
 * server thread it ray-traces up to 4 blocks from the attacker's eyes for a non-spectator player
 * and skips targets that are down or restrained. A hit from behind knocks the target out at once;
 * any other hit deals light damage and advances the combo.
 */
package pellarix.takedownprotocol.mixin;

import pellarix.takedownprotocol.gameplay.BindingSystem;
import pellarix.takedownprotocol.gameplay.ComboSystem;
import pellarix.takedownprotocol.gameplay.HitDirectionSystem;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import com.tacz.guns.network.message.ClientMessagePlayerMelee;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientMessagePlayerMelee.class)
public class MixinClientMessagePlayerMelee {

    /**
     * Предотвращаем урон по лежащим и полностью заменяем логику поиска цели
     */
    @Inject(method = "handle", at = @At("HEAD"), remap = false, cancellable = true)
    private static void onHandle(ClientMessagePlayerMelee message, IPayloadContext context, CallbackInfo ci) {
        // Cancelling at HEAD means the original handle body never runs, so every melee effect
        // comes from the code below.
        ci.cancel(); // Отменяем исходную логику, полностью заменяя её на свою

        // Work is queued so the world is touched on the main server thread rather than the network
        // thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer attacker)) return;

            // Дальность удара: 4.0 блока
            double reach = 4.0;

            // Эмулируем raycast (ProjectileUtil отлично подходит для этого на лету)
            Vec3 eyePosition = attacker.getEyePosition();
            Vec3 viewVector = attacker.getViewVector(1.0F);
            // This is the ray's end point. With reach 4.0, eyes at (0, 65.6, 0) and a view
            // straight along +x, it is (4, 65.6, 0).
            Vec3 reachVector = eyePosition.add(viewVector.x * reach, viewVector.y * reach, viewVector.z * reach);
            // The box covers the swept path plus 1 block on every side, so entities near the ray
            // become candidates.
            AABB searchBox = attacker.getBoundingBox()
                    .expandTowards(viewVector.scale(reach))
                    .inflate(1.0D, 1.0D, 1.0D);

            // reach * reach = 16 is the squared distance limit, and the filter admits only server
            // players who are not spectators.
            EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(
                    attacker, eyePosition, reachVector, searchBox,
                    entity -> entity instanceof ServerPlayer && !entity.isSpectator(),
                    reach * reach
            );

            if (hitResult == null) {
                return; // Промахнулись
            }

            Entity hitEntity = hitResult.getEntity();

            // A target that is not NORMAL, or is restrained, gets neither damage nor combo progress.
            if (hitEntity instanceof ServerPlayer target) {
                // ОТМЕНА УРОНА: Проверяем локальное состояние атрибута
                if (PlayerStateManager.getState(target) != PlayerState.NORMAL || BindingSystem.isRestrained(target)) {
                    // Игрок упал или связан. Мы полностью запрещаем наносить урон (отменяем хит).
                    return;
                }

                // A backstab bypasses the combo entirely and goes straight to knockOutPlayer.
                if (HitDirectionSystem.isBackstab(attacker, target)) {
                    // Мгновенный Takedown
                    KnockoutManager.knockOutPlayer(attacker, target, 140);
                } else {
                    // The check runs before addHit records this hit. When it reports that the next
                    // hit knocks out, the 1.0 damage is skipped.
                    boolean nextHitKnockout = ComboSystem.willNextHitKnockout(attacker, target);

                    if (!nextHitKnockout) {
                        target.hurt(attacker.damageSources().playerAttack(attacker), 1.0f);
                    }

                    // addHit is reached whether or not damage was dealt.
                    ComboSystem.addHit(attacker, target);
                }
            }
        });
    }
}
