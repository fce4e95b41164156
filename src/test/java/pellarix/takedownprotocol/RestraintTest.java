/*
 * Exercises binding, escaping by swings, cutting free by an ally, carrying with a lead, and the
 * lock that lets one player at a time handle a body. The victim joins first and owns the client;
 * the attacker stands 1.5 blocks behind it on z, and the helper stands 1 block to the side on x.
 * Sustained interactions such as cutting are driven by use, which repeats a right-click while
 * ticking. Config files are cleared after each test.
 */
package pellarix.takedownprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.BindingSystem;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.QTEManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class RestraintTest {
    private final Game game = new Game();
    // The client is victim's: it joined first.
    private final ServerPlayer victim = game.join("victim", 0, 0, 0);
    private final ServerPlayer attacker = game.join("attacker", 0, -1.5, 0);
    private final ServerPlayer helper = game.join("helper", 1, 0, 0);

    @AfterEach
    void restoreConfig() {
        Game.clearConfigs();
    }

    /**
     * Right-clicks on ticks 0, 4, 8 and so on, ticking once per loop; for example, use(p, 10)
     * clicks three times and advances 10 ticks.
     */
    private void use(ServerPlayer player, int ticks) {
        for (int t = 0; t < ticks; t++) {
            if (t % 4 == 0) game.server.useOn(player, victim);
            game.tick(1);
        }
    }

    /**
     * Restrains without a knockout, so the victim is awake and can work the escape bar.
     */
    private void restrainAwake() {
        game.server.runCommand(game.server.createCommandSourceStack(), "/takedown debug " + victim.getName().getString() + " set restrained");
        game.tick(1);
    }

    private void sneakWith(ServerPlayer player, ItemStack stack) {
        // Sneaking is set before the item is handed over, so the next use is a sneak-use.
        player.setShiftKeyDown(true);
        game.give(player, stack);
    }

    @Test
    void bindingItemRestrainsAKnockedOutPlayer() {
        // Knocked out for 140 ticks.
        KnockoutManager.knockOutPlayer(attacker, victim, 140);
        game.give(attacker, new ItemStack(Items.STRING, 3));
        // Binding uses up one string, 3 to 2; with muteSounds on by default, the victim's client
        // hears no sound.
        String muted = Game.output(() -> game.server.useOn(attacker, victim));
        assertEquals(2, attacker.getMainHandItem().getCount());
        assertTrue(BindingSystem.isRestrained(victim));
        assertEquals(PlayerState.KNOCKED_OUT, PlayerStateManager.getState(victim));
        assertFalse(muted.contains("[sound]"), muted);

        // With muting off, the next use plays the wool place sound to the victim's client.
        Game.writeConfig("client", "[client]\nmuteSounds = false\n");
        assertTrue(Game.output(() -> game.server.useOn(attacker, victim)).contains("hears block.wool.place"));

        // 141 ticks outlast the 140-tick knockout; a bound victim wakes into RESTRAINED, lying
        // down, with the escape bar red at its 5-pixel floor.
        game.tick(141);
        assertEquals(PlayerState.RESTRAINED, PlayerStateManager.getState(victim));
        assertEquals(Pose.SWIMMING, victim.getPose());
        assertEquals("5 FFFF0000", Game.escapeBar(Game.render()));
    }

    @Test
    void swingsFillTheEscapeBarUntilFree() {
        // Default settings: a swing every 4 ticks, the fastest the game restarts one.
        restrainAwake();
        // Collects every bar colour seen after each swing, stopping when the victim is free or
        // after 40 swings.
        Set<String> colours = new HashSet<>();
        for (int swing = 0; swing < 40 && BindingSystem.isRestrained(victim); swing++) {
            victim.swing(InteractionHand.MAIN_HAND);
            game.tick(4);
            String bar = Game.escapeBar(Game.render());
            if (bar != null) colours.add(bar.split(" ")[1]);
        }
        // As it fills, the bar shows red, then yellow, then green.
        assertEquals(Set.of("FFFF0000", "FFFFFF00", "FF00FF00"), colours);
        // One more tick finishes the release: the state is NORMAL, the victim stands, and the bar
        // is gone.
        game.tick(1);
        assertEquals(PlayerState.NORMAL, PlayerStateManager.getState(victim));
        assertEquals(Pose.STANDING, victim.getPose());
        assertNull(Game.escapeBar(Game.render()));
    }

    @Test
    void escapeBarDecaysFasterWhenIdleAndKeepsItsFloor() {
        // A large press increment and a high solo decay rate make decay show up in whole pixels.
        ConfigManager.SERVER.qtePressIncrement.set(0.2);
        ConfigManager.SERVER.soloEscapeDecayRate.set(0.01);
        restrainAwake();
        for (int swing = 0; swing < 4; swing++) {
            victim.swing(InteractionHand.MAIN_HAND);
            game.tick(4);
        }
        // The bar is read at the start and again after 10, 20 and 30 idle ticks.
        int start = Game.escapeFill(Game.render());
        game.tick(10);
        int early = Game.escapeFill(Game.render());
        game.tick(10);
        int late = Game.escapeFill(Game.render());
        game.tick(10);
        // In the first 10 ticks the bar drops about 10 pixels, 0.01 per tick.
        assertTrue(Math.abs(start - early - 10) <= 1, start + " " + early);
        // In ticks 20 to 30 it drops 24 to 26 pixels, so decay speeds up the longer the victim
        // stays idle.
        int fast = late - Game.escapeFill(Game.render());
        assertTrue(fast >= 24 && fast <= 26, late + " " + fast);
        // After 40 more ticks the bar rests at its 5-pixel floor, progress 0.05.
        game.tick(40);
        assertEquals(5, Game.escapeFill(Game.render()));
    }

    @Test
    void pressesWithin120MillisecondsCountOnce() {
        restrainAwake();
        // Calls the key-press handler directly, twice, with no time in between.
        QTEManager.processKeyPress(victim);
        QTEManager.processKeyPress(victim);
        game.tick(2);
        // One press shows 0.09 less one or two ticks of decay; two would show 0.11 or more.
        assertTrue(Game.escapeFill(Game.render()) <= 8);
    }

    @Test
    void allyWithShearsCutsTheBonds() {
        // Cutting takes 1 second, 20 ticks.
        ConfigManager.SERVER.allyHelpTimeSeconds.set(1);
        restrainAwake();
        sneakWith(helper, new ItemStack(Items.SHEARS, 1));
        // After 10 ticks of holding use the victim's HUD shows the cutting message; 12 more ticks
        // pass 20, the bonds are cut, and the shears lose one point of durability.
        use(helper, 10);
        assertTrue(Game.render().contains("An ally is cutting you free"));
        use(helper, 12);
        assertFalse(BindingSystem.isRestrained(victim));
        assertEquals(PlayerState.NORMAL, PlayerStateManager.getState(victim));
        assertEquals(1, helper.getMainHandItem().getDamageValue());
    }

    @Test
    void rescueStopsWhenTheAllyLetsGoLeavesOrTheVictimIsKnockedOut() {
        ConfigManager.SERVER.allyHelpTimeSeconds.set(1);
        restrainAwake();
        sneakWith(helper, new ItemStack(Items.SHEARS, 1));
        // Eight ticks of cutting, then 20 ticks of letting go: the cut does not finish on its own.
        use(helper, 8);
        game.tick(20);
        assertTrue(BindingSystem.isRestrained(victim));

        use(helper, 4);
        // At x 4 the helper is out of reach, so 24 more ticks of use cut nothing.
        helper.absMoveTo(4, 64, 0, 0, 0);
        use(helper, 24);
        assertTrue(BindingSystem.isRestrained(victim));

        helper.absMoveTo(1, 64, 0, 0, 0);
        use(helper, 4);
        // Back in reach, a knockout mid-cut stops the rescue.
        KnockoutManager.knockOutPlayer(attacker, victim, 100);
        use(helper, 24);
        assertTrue(BindingSystem.isRestrained(victim));
    }

    @Test
    void leadCarriesAnIncapacitatedPlayer() {
        // A sneak-use with a lead picks the knocked-out victim up as the attacker's passenger.
        KnockoutManager.knockOutPlayer(attacker, victim, 200);
        sneakWith(attacker, new ItemStack(Items.LEAD, 1));
        use(attacker, 1);
        assertEquals(attacker, victim.getVehicle());

        // After the carrier moves, the victim follows at the attacker's x and 1.8 above its y, 64
        // to 65.8; the victim sneaking does not dismount it.
        attacker.absMoveTo(5, 64, 5, 0, 0);
        victim.setShiftKeyDown(true);
        game.tick(2);
        assertEquals(attacker, victim.getVehicle());
        assertEquals(65.8, victim.getY(), 1e-9);
        assertEquals(5.0, victim.getX(), 1e-9);

        // The same 4 fall damage costs the carried victim 2 and the helper 4.
        victim.hurt(victim.damageSources().fall(), 4);
        helper.hurt(helper.damageSources().fall(), 4);
        assertEquals(18.0f, victim.getHealth());
        assertEquals(16.0f, helper.getHealth());

        // A second lead use puts the victim down.
        use(attacker, 1);
        assertNull(victim.getVehicle());

        // With body dragging off, the lead no longer picks the victim up.
        ConfigManager.SERVER.allowBodyDragging.set(false);
        use(attacker, 1);
        assertNull(victim.getVehicle());
    }

    @Test
    void anotherPlayerIsRefusedUntilTheLockExpiresOrItsHolderLeaves() {
        // The lock lasts 5 seconds, 100 ticks.
        ConfigManager.SERVER.interactionTimeoutSeconds.set(5);
        KnockoutManager.knockOutPlayer(attacker, victim, 400);
        game.give(attacker, new ItemStack(Items.STRING, 1));
        // Binding gives the attacker the lock, so the helper's lead use is refused with a message.
        game.server.useOn(attacker, victim);
        sneakWith(helper, new ItemStack(Items.LEAD, 1));
        assertTrue(Game.output(() -> use(helper, 1)).contains("Someone else is already handling this body."));
        assertNull(victim.getVehicle());

        // After 100 ticks the lock has lapsed and the helper can carry the victim.
        game.tick(100);
        use(helper, 1);
        assertEquals(helper, victim.getVehicle());

        // The helper puts the victim down; the attacker's use here falls while the helper still
        // holds the lock. The helper leaving frees it, and then the attacker's lead works.
        use(helper, 1);
        game.server.useOn(attacker, victim);
        game.server.getPlayerList().leave(helper);
        sneakWith(attacker, new ItemStack(Items.LEAD, 1));
        use(attacker, 1);
        assertEquals(attacker, victim.getVehicle());
    }

    @Test
    void wrongItemsAndStandingTargetsGetNothing() {
        ConfigManager.SERVER.allyHelpTimeSeconds.set(1);
        // Against a standing victim, sneak-using string neither binds nor uses up any string, and
        // the lead does not carry.
        sneakWith(attacker, new ItemStack(Items.STRING, 2));
        use(attacker, 1);
        sneakWith(helper, new ItemStack(Items.LEAD, 1));
        use(helper, 1);
        assertEquals(2, attacker.getMainHandItem().getCount());
        assertFalse(BindingSystem.isRestrained(victim));
        assertNull(victim.getVehicle());

        // Once the victim is knocked out, a stick does not bind, shears find no bonds to cut, and
        // an empty hand does nothing; the victim stays knocked out and is not carried.
        KnockoutManager.knockOutPlayer(attacker, victim, 100);
        game.give(attacker, new ItemStack(Items.STICK, 1));
        use(attacker, 1);
        assertFalse(BindingSystem.isRestrained(victim));
        sneakWith(attacker, new ItemStack(Items.SHEARS, 1));
        use(attacker, 24);
        game.give(attacker, ItemStack.EMPTY);
        use(attacker, 1);
        assertFalse(BindingSystem.isRestrained(victim));
        assertNull(victim.getVehicle());
        assertEquals(PlayerState.KNOCKED_OUT, PlayerStateManager.getState(victim));
    }
}
