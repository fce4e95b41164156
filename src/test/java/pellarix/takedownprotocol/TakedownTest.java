/*
 * Drives the takedown mod through a simulated game with two players, a victim and an attacker.
 * Each test places the attacker, gives it a weapon, lands hits and advances ticks. It then checks
 * the victim's knockout state, health, pose and effects on the server, and the text that a
 * rendered client frame prints. The hit-zone test moves the attacker around the victim and reads
 * the zone that each position gives.
 */
package pellarix.takedownprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.gameplay.HitDirectionSystem;
import pellarix.takedownprotocol.gameplay.HitDirectionSystem.HitZone;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class TakedownTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh game and freshly
     * joined players.
     */
    private final Game game = new Game();
    // The client is victim's: it joined first. It faces +z.
    private final ServerPlayer victim = game.join("victim", 0, 0, 0);
    private final ServerPlayer attacker = game.join("attacker", 0, -1.5, 0);

    /**
     * ConfigManager.SERVER is static, so a value set in one test, like the 500 ms combo timeout,
     * would otherwise carry into later tests.
     */
    @AfterEach
    void restoreConfig() {
        Game.clearConfigs();
    }

    /**
     * Moves the attacker 1.5 blocks ahead of the victim on +z and gives it yaw 180 so it faces the
     * victim.
     */
    private void frontAttacker() {
        attacker.absMoveTo(0, 64, 1.5, 180, 0);
    }

    @Test
    void bluntHitFromBehindKnocksOutAtOnce() {
        game.give(attacker, new ItemStack(Items.STICK, 1));
        attacker.attack(victim);
        game.tick(1);
        assertTrue(KnockoutManager.isKnockedOut(victim));
        assertEquals(18.0f, victim.getHealth());
        assertEquals(Pose.SWIMMING, victim.getPose());
    }

    @Test
    void comboKnocksOutOnTheLastHit() {
        frontAttacker();
        game.give(attacker, new ItemStack(Items.STICK, 1));
        for (int hit = 0; hit < 3; hit++) attacker.attack(victim);
        assertEquals(17.0f, victim.getHealth());
        assertFalse(KnockoutManager.isKnockedOut(victim));
        // No tick runs before the check, so the fourth hit must knock out as soon as attack
        // returns.
        attacker.attack(victim);
        assertTrue(KnockoutManager.isKnockedOut(victim));
        assertEquals(15.0f, victim.getHealth());
    }

    @Test
    void knockoutBlindsFreezesCountsDownAndWakes() {
        game.give(attacker, new ItemStack(Items.STICK, 1));
        attacker.attack(victim);
        game.tick(2);
        assertFalse(victim.getActiveEffects().isEmpty());
        // A fill from 0,0 to 427,240 covers the whole GUI-scaled window; the frame text is what
        // the printing GuiGraphics writes.
        String frame = Game.output(Minecraft.getInstance()::render);
        assertTrue(frame.contains("fill 0,0 to 427,240") && frame.contains("Knocked out: 6 s"), frame);

        // The knockout must turn the victim's yaw back to 0 within one tick.
        victim.setYRot(90);
        game.tick(1);
        assertEquals(0.0f, victim.getYRot());

        // 2 + 1 + 137 = 140 ticks after the hit the victim is awake.
        game.tick(137);
        assertEquals(PlayerState.NORMAL, PlayerStateManager.getState(victim));
        assertEquals(Pose.STANDING, victim.getPose());
        assertTrue(victim.getActiveEffects().isEmpty());
        String fading = Game.output(Minecraft.getInstance()::render);
        assertTrue(fading.contains("fill 0,0 to 427,240") && !fading.contains("Knocked out"), fading);
    }

    @Test
    void deathEndsTheKnockout() {
        game.give(attacker, new ItemStack(Items.STICK, 1));
        attacker.attack(victim);
        attacker.attack(victim, 30);
        game.tick(1);
        assertTrue(victim.isDeadOrDying());
        assertFalse(KnockoutManager.isKnockedOut(victim));
        assertEquals(PlayerState.NORMAL, PlayerStateManager.getState(victim));
        assertTrue(victim.getActiveEffects().isEmpty());
    }

    @Test
    void lethalHitsAndOtherWeaponsAreLeftAlone() {
        game.give(attacker, new ItemStack(Items.IRON_SWORD, 1));
        attacker.attack(victim);
        assertEquals(14.0f, victim.getHealth());
        game.give(attacker, new ItemStack(Items.STICK, 1));
        // 14 damage against 14 health leaves 0, so this stick hit from behind would kill and must
        // not become a knockout.
        attacker.attack(victim, 14);
        assertTrue(victim.isDeadOrDying());
        assertFalse(KnockoutManager.isKnockedOut(victim));
    }

    @Test
    void comboStartsAgainAfterTheTimeout() throws InterruptedException {
        // Combo timing uses wall-clock milliseconds, so the test sleeps past the 500 ms timeout
        // instead of ticking.
        ConfigManager.SERVER.comboTimeoutMs.set(500L);
        frontAttacker();
        game.give(attacker, new ItemStack(Items.STICK, 1));
        for (int hit = 0; hit < 3; hit++) attacker.attack(victim);
        Thread.sleep(600);
        attacker.attack(victim);
        assertFalse(KnockoutManager.isKnockedOut(victim));
        attacker.attack(victim);
        attacker.attack(victim);
        attacker.attack(victim);
        assertTrue(KnockoutManager.isKnockedOut(victim));
    }

    @Test
    void zonesSplitAtSixtyAndOneHundredTwentyDegrees() {
        assertEquals(HitZone.FRONT, zoneAt(59));
        assertEquals(HitZone.SIDE, zoneAt(61));
        assertEquals(HitZone.SIDE, zoneAt(119));
        assertEquals(HitZone.BACK, zoneAt(121));
        // Pitch is ignored: looking down still faces +z.
        victim.setXRot(60);
        assertEquals(HitZone.FRONT, zoneAt(10));
    }

    private HitZone zoneAt(double degrees) {
        double radians = Math.toRadians(degrees);
        // Puts the attacker 2 blocks from the victim at the given angle from its +z facing; 121
        // degrees gives x ≈ 1.71, z ≈ -1.03, a point in the BACK zone.
        attacker.absMoveTo(2 * Math.sin(radians), 64, 2 * Math.cos(radians), 0, 0);
        return HitDirectionSystem.getHitZone(attacker, victim);
    }
}
