/*
 * Covers TaCZ gun melee: a strike from behind knocks out, frontal strikes count toward the combo,
 * and strikes off the line or out of reach miss. It also covers the allow list for gun melee, the
 * config screen and server file, restraint surviving a rejoin, and the state codec round trip.
 * Melee is triggered by sending TaCZ's melee packet as the attacker, so the mod's handling of that
 * packet decides what happens. Config files are cleared after each test.
 */
package pellarix.takedownprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.BindingSystem;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.adapter.TaCZAdapter;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;
import pellarix.takedownprotocol.gameplay.state.StateAttachment;

import com.tacz.guns.network.message.ClientMessagePlayerMelee;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

class MeleeConfigSaveTest {
    private final Game game = new Game();
    /**
     * The gun is looked up by its registry id when the field is initialized, so TaCZ's items must
     * already be registered.
     */
    private final ItemStack gun = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("tacz:m4a1")), 1);
    // The client is victim's: it joined first. It faces +z, and attacker stands behind it looking at it.
    private final ServerPlayer victim = game.join("victim", 0, 0, 0);
    /**
     * The attacker stands 1.2 blocks behind the victim on z; both have yaw 0 and face +z.
     */
    private final ServerPlayer attacker = game.join("attacker", 0, -1.2, 0);

    @AfterEach
    void restoreConfig() {
        Game.clearConfigs();
    }

    private void melee() {
        // Sends the packet the attacker's client would send for a melee press.
        PacketDistributor.sendFrom(attacker, new ClientMessagePlayerMelee());
    }

    private void front() {
        // Puts the attacker at z 1.2 with yaw 180, in front of the victim and facing it.
        attacker.absMoveTo(0, 64, 1.2, 180, 0);
    }

    @Test
    void gunMeleeFromBehindKnocksOut() {
        game.give(attacker, gun.copy());
        melee();
        assertTrue(KnockoutManager.isKnockedOut(victim));
        // A knockout from behind costs 2 health: 20 down to 18.
        assertEquals(18.0f, victim.getHealth());
        // The mixin cancelled TaCZ's own handling, which would swing the gun.
        assertFalse(attacker.swinging);
    }

    @Test
    void gunMeleeFromTheFrontCountsTowardTheCombo() {
        game.give(attacker, gun.copy());
        front();
        // Four ordinary attacks with the gun held take 1 health each, 20 to 16, and leave the
        // victim standing.
        for (int hit = 0; hit < 4; hit++) attacker.attack(victim);
        assertFalse(KnockoutManager.isKnockedOut(victim));
        assertEquals(16.0f, victim.getHealth());
        // Three melee strikes take 1 each: 16 to 13.
        for (int hit = 0; hit < 3; hit++) melee();
        assertEquals(13.0f, victim.getHealth());
        // The fourth melee strike completes the combo: the victim is knocked out and loses 2, from
        // 13 to 11.
        melee();
        assertTrue(KnockoutManager.isKnockedOut(victim));
        assertEquals(11.0f, victim.getHealth());
        // A further strike on a knocked-out victim deals no damage.
        melee();
        assertEquals(11.0f, victim.getHealth());
    }

    @Test
    void gunMeleeMissesOffTheLineOrOutOfReach() {
        game.give(attacker, gun.copy());
        // At z -1.2 with yaw 180 the attacker faces away from the victim, so the victim is off the
        // line.
        attacker.absMoveTo(0, 64, -1.2, 180, 0);
        melee();
        // Facing the victim's back again, but 5 blocks away, out of reach.
        attacker.absMoveTo(0, 64, -5, 0, 0);
        melee();
        assertEquals(20.0f, victim.getHealth());
        assertFalse(KnockoutManager.isKnockedOut(victim));
    }

    @Test
    void onlyListedGunsMayMeleeStrike() {
        TaCZAdapter adapter = new TaCZAdapter();
        ItemStack stick = new ItemStack(Items.STICK, 1);
        // The gun counts as a weapon but may not melee strike under the defaults.
        assertTrue(adapter.isWeapon(gun));
        assertFalse(adapter.isWeapon(stick));
        assertFalse(adapter.canMeleeStrike(gun));
        // Once the gun's id is listed it may strike; the listed stick is still refused, so being
        // listed is not enough for an item that isn't a weapon.
        ConfigManager.SERVER.allowedTaCZGuns.set(List.of("tacz:m4a1", "minecraft:stick"));
        assertTrue(adapter.canMeleeStrike(gun));
        assertFalse(adapter.canMeleeStrike(stick));
    }

    @Test
    void configScreenShowsTheClientFile() {
        Game.writeConfig("client", "[client]\neffectType = \"HEAVY_BLUR\"\nmuteSounds = false\nshowQteHud = \"yes\"\n");
        // Opens the screen from the factory that ClientConfigMenu registered, with no parent
        // screen.
        Minecraft.getInstance().setScreen(Game.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(Game.CONTAINER, null));
        String frame = Game.render();
        assertTrue(frame.contains("client.effectType = HEAVY_BLUR") && frame.contains("client.muteSounds = false"), frame);
        // A value of the wrong type keeps its default.
        assertTrue(frame.contains("client.showQteHud = true"), frame);
    }

    @Test
    void serverFileChangesTheRules() {
        // Combo length 2 and lead as the binding item; interactionTimeoutSeconds 500 is not
        // accepted and reads back as 30.
        Game.writeConfig("server", "[server]\nrequiredComboHits = 2\nbindingItemId = \"minecraft:lead\"\ninteractionTimeoutSeconds = 500\n");
        assertEquals(30, ConfigManager.SERVER.interactionTimeoutSeconds.get());
        // From the front, two stick hits now knock out, and then the lead binds.
        front();
        game.give(attacker, new ItemStack(Items.STICK, 1));
        attacker.attack(victim);
        attacker.attack(victim);
        assertTrue(KnockoutManager.isKnockedOut(victim));
        game.give(attacker, new ItemStack(Items.LEAD, 1));
        game.server.useOn(attacker, victim);
        assertTrue(BindingSystem.isRestrained(victim));
    }

    @Test
    void stateSurvivesLeavingAndJoiningAgain() {
        ConfigManager.SERVER.qtePressIncrement.set(0.2);
        // Restrains with the debug command, then leaves and rejoins under the same name, which
        // gives a new ServerPlayer.
        game.server.runCommand(game.server.createCommandSourceStack(), "/takedown debug " + victim.getName().getString() + " set restrained");
        game.server.getPlayerList().leave(victim);
        ServerPlayer back = game.server.getPlayerList().join(victim.getName().getString(), 0, 64, 0, 0);
        assertEquals(PlayerState.RESTRAINED, PlayerStateManager.getState(back));
        assertTrue(BindingSystem.isRestrained(back));

        // Points the client's local player at the rejoined victim so that the HUD draws its escape
        // bar.
        Minecraft.getInstance().player = game.client(back);
        back.swing(InteractionHand.MAIN_HAND);
        game.tick(2);
        // With an increment of 0.2, one swing leaves more than 10 pixels (progress above 0.1)
        // after two ticks, so escape input still works after the rejoin.
        assertTrue(Game.escapeFill(Game.render()) > 10);
    }

    @Test
    void stateCodecKeepsEveryField() {
        // Every field has a value other than its default, including fractional and negative
        // coordinates, so a field lost in the round trip would break equality.
        StateAttachment state = new StateAttachment(PlayerState.KNOCKED_OUT, 37, true, 1.5, 64.25, -3.75);
        assertEquals(state, StateAttachment.CODEC.decode(StateAttachment.CODEC.encode(state)));
    }
}
