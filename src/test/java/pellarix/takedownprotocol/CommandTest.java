/*
 * Drives the /takedown debug command from the console and checks the reply text, the knockout and
 * restraint flags, and the poses on the server and on the client. Each test has its own Game with
 * an attacker and a victim joined one block apart. After every state change it ticks once before
 * asserting on poses.
 */
package pellarix.takedownprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pellarix.takedownprotocol.gameplay.BindingSystem;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

class CommandTest {
    private final Game game = new Game();
    private final ServerPlayer attacker = game.join("attacker", 0, 0, 0);
    private final ServerPlayer victim = game.join("victim", 1, 0, 0);

    /**
     * Runs the command as the server's own source and returns everything it printed.
     */
    private String console(String command) {
        return Game.output(() -> game.server.runCommand(game.server.createCommandSourceStack(), command));
    }

    @Test
    void operatorReadsAndSetsTheState() {
        String name = victim.getName().getString();
        // A freshly joined player starts with the knockout manager inactive.
        assertTrue(console("/takedown debug " + name).contains("Knockout manager: inactive"));

        assertTrue(console("/takedown debug " + name + " set knockout").contains("Set " + name + " to KNOCKED_OUT."));
        // One tick lets the new state reach the pose: a knocked-out victim lies in SWIMMING pose.
        game.tick(1);
        assertTrue(KnockoutManager.isKnockedOut(victim));
        assertEquals(Pose.SWIMMING, victim.getPose());
        assertTrue(console("/takedown debug " + name).contains("Knockout manager: active"));

        // Going from knocked out to restrained clears the knockout, marks the victim restrained
        // and starts a QTE session, which the reply mentions; the pose stays SWIMMING.
        String restrained = console("/takedown debug " + name + " set restrained");
        game.tick(1);
        assertFalse(KnockoutManager.isKnockedOut(victim));
        assertTrue(BindingSystem.isRestrained(victim));
        assertEquals(PlayerState.RESTRAINED, PlayerStateManager.getState(victim));
        assertEquals(Pose.SWIMMING, victim.getPose());
        assertTrue(restrained.contains("QTE session"), restrained);

        // Setting normal removes the restraint, and the standing pose returns after one tick.
        console("/takedown debug " + name + " set normal");
        game.tick(1);
        assertFalse(BindingSystem.isRestrained(victim));
        assertEquals(Pose.STANDING, victim.getPose());
    }

    @Test
    void playersAndUnknownTargetsAreRefused() {
        // Run with a player as the source, the debug command is answered as an unknown command,
        // and the victim's state is left unchanged.
        String denied = Game.output(() -> game.server.runCommand(attacker.createCommandSourceStack(), "/takedown debug " + victim.getName().getString() + " set knockout"));
        assertTrue(denied.contains("Unknown or incomplete command"), denied);
        assertFalse(KnockoutManager.isKnockedOut(victim));
        // A name that matches no player gets an error message, for both the read form and the set
        // form.
        assertTrue(console("/takedown debug nobody").contains("Could not read that player's takedown data."));
        assertTrue(console("/takedown debug nobody set knockout").contains("Could not change that player's state."));
    }

    @Test
    void otherClientsSeeTheDownedPlayerLying() {
        // The victim as held in the client's world; its state and pose must follow the server
        // through sync.
        Player seen = game.client(victim);
        console("/takedown debug " + victim.getName().getString() + " set knockout");
        game.tick(1);
        assertEquals(PlayerState.KNOCKED_OUT, PlayerStateManager.getState(seen));
        assertEquals(Pose.SWIMMING, seen.getPose());

        console("/takedown debug " + victim.getName().getString() + " set normal");
        game.tick(1);
        assertEquals(PlayerState.NORMAL, PlayerStateManager.getState(seen));
        assertEquals(Pose.STANDING, seen.getPose());
    }
}
