/*
 * Covers looting a downed player through RobberyMenu: opening it, moving items both ways, filter
 * modes, armor rules, cases where it is refused, and when it closes. The attacker joins first,
 * owns the client, stands 1.5 blocks behind the victim and sneaks. The constructor puts diamonds,
 * bedrock, bread and a helmet into known victim slots. Clicks go straight to the server-side menu,
 * and config files are cleared after each test.
 */
package pellarix.takedownprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pellarix.takedownprotocol.client.screen.RobberyScreen;
import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.config.ServerConfig;
import pellarix.takedownprotocol.gameplay.KnockoutManager;
import pellarix.takedownprotocol.gameplay.RobberyMenu;

import ichttt.mods.firstaid.common.damagesystem.PlayerDamageModel;
import ichttt.mods.firstaid.common.util.CommonUtils;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class RobberyTest {
    // Menu slots: 0 helmet, 6 victim's slot 10, 32 victim's slot 0, 37 victim's slot 5, 41 robber's slot 9, 68 robber's slot 0, 75 robber's slot 7.
    private final Game game = new Game();
    // The client is attacker's: it joined first.
    private final ServerPlayer attacker = game.join("attacker", 0, -1.5, 0);
    private final ServerPlayer victim = game.join("victim", 0, 0, 0);

    /**
     * Inventory slot 39 is the head armor slot and 40 the offhand.
     */
    RobberyTest() {
        victim.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        victim.getInventory().setItem(5, new ItemStack(Items.BEDROCK, 2));
        victim.getInventory().setItem(10, new ItemStack(Items.BREAD, 3));
        victim.getInventory().setItem(39, new ItemStack(Items.IRON_HELMET, 1));
        // The attacker sneaks for every use in these tests.
        attacker.setShiftKeyDown(true);
    }

    @AfterEach
    void restoreConfig() {
        Game.clearConfigs();
    }

    /**
     * Casts the open menu, so a menu of another type throws.
     */
    private RobberyMenu rob() {
        game.server.useOn(attacker, victim);
        return (RobberyMenu) attacker.containerMenu;
    }

    /**
     * Slot numbers are menu slot indices, as listed at the top of the class.
     */
    private void click(int slot, int button, ClickType type) {
        attacker.containerMenu.clicked(slot, button, type, attacker);
    }

    /**
     * Sums the item across every slot, armor and offhand included.
     */
    private static int count(Inventory inventory, Item item) {
        int count = 0;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) if (inventory.getItem(slot).is(item)) count += inventory.getItem(slot).getCount();
        return count;
    }

    @Test
    void robberTakesItemsFromAKnockedOutVictim() {
        KnockoutManager.knockOutPlayer(attacker, victim, 200);
        assertInstanceOf(RobberyMenu.class, rob());
        RobberyScreen screen = assertInstanceOf(RobberyScreen.class, Minecraft.getInstance().screen);
        // The title is the victim's name followed by "'s inventory".
        assertEquals(victim.getName().getString() + "'s inventory", screen.getTitle().getString());
        String frame = Game.render();
        assertTrue(frame.contains("item minecraft:diamond x5") && frame.contains("item minecraft:iron_helmet x1"), frame);

        // Shift-clicks the diamonds, bedrock and helmet toward the robber; the bedrock stays,
        // since it is on the default blacklist.
        click(32, 0, ClickType.QUICK_MOVE);
        click(37, 0, ClickType.QUICK_MOVE);
        click(0, 0, ClickType.QUICK_MOVE);
        click(6, 0, ClickType.PICKUP);
        // Picks up the bread and drops it into the robber's slot 9.
        click(41, 0, ClickType.PICKUP);
        assertEquals(5, count(attacker.getInventory(), Items.DIAMOND));
        assertEquals(1, count(attacker.getInventory(), Items.IRON_HELMET));
        assertEquals(3, attacker.getInventory().getItem(9).getCount());
        assertEquals(2, count(victim.getInventory(), Items.BEDROCK));
        game.tick(1);
        // After a tick the client's frame draws the three bread at 133,131.
        assertTrue(Game.render().contains("item minecraft:bread x3 at 133,131"));

        // Put back, bread skips the armor slots for the offhand and the helmet goes on the head.
        click(41, 0, ClickType.QUICK_MOVE);
        click(75, 0, ClickType.QUICK_MOVE);
        assertTrue(victim.getInventory().getItem(40).is(Items.BREAD) && victim.getInventory().getItem(39).is(Items.IRON_HELMET));
    }

    @Test
    void filterModesDecideWhatMoves() {
        KnockoutManager.knockOutPlayer(attacker, victim, 200);
        rob();
        // A whitelist of bread only: the diamond shift-click is refused and the bread moves.
        ConfigManager.SERVER.robberyFilterMode.set(ServerConfig.FilterMode.WHITELIST);
        ConfigManager.SERVER.robberyFilterItems.set(List.of("minecraft:bread"));
        click(32, 0, ClickType.QUICK_MOVE);
        click(6, 0, ClickType.QUICK_MOVE);
        assertEquals(0, count(attacker.getInventory(), Items.DIAMOND));
        assertEquals(3, count(attacker.getInventory(), Items.BREAD));

        // OFF lets anything move, bedrock included.
        ConfigManager.SERVER.robberyFilterMode.set(ServerConfig.FilterMode.OFF);
        click(37, 0, ClickType.QUICK_MOVE);
        assertEquals(2, count(attacker.getInventory(), Items.BEDROCK));

        // Back to the default blacklist: the bedrock, now in the robber's hotbar slot 8, can't be put back.
        ConfigManager.SERVER.robberyFilterMode.set(ServerConfig.FilterMode.BLACKLIST);
        ConfigManager.SERVER.robberyFilterItems.set(List.of("minecraft:bedrock"));
        click(76, 0, ClickType.QUICK_MOVE);
        click(32, 0, ClickType.QUICK_MOVE);
        assertEquals(2, count(attacker.getInventory(), Items.BEDROCK));
        // Diamonds are not on the blacklist, so they still move.
        assertEquals(5, count(attacker.getInventory(), Items.DIAMOND));
    }

    @Test
    void armorAndOffhandStayPutWithoutArmorLooting() {
        // Armor looting is turned off before robbing.
        ConfigManager.SERVER.allowLootingArmor.set(false);
        KnockoutManager.knockOutPlayer(attacker, victim, 200);
        // Gives the robber a helmet in slot 9 and a bone in hotbar slot 1, to try putting them
        // onto the victim.
        attacker.getInventory().setItem(9, new ItemStack(Items.IRON_HELMET, 1));
        attacker.getInventory().setItem(1, new ItemStack(Items.BONE, 1));
        rob();
        // A pickup, a shift-click and a hotbar swap on the helmet slot, then a swap of the bone
        // into menu slot 4, are all refused.
        click(0, 0, ClickType.PICKUP);
        click(0, 0, ClickType.QUICK_MOVE);
        click(0, 1, ClickType.SWAP);
        click(4, 1, ClickType.SWAP);
        click(41, 0, ClickType.QUICK_MOVE);
        // The victim keeps its helmet and still has nothing in the offhand or chest slot.
        assertTrue(victim.getInventory().getItem(39).is(Items.IRON_HELMET));
        assertTrue(victim.getInventory().getItem(40).isEmpty() && victim.getInventory().getItem(38).isEmpty());
        // The robber's helmet shifted across lands in the victim's main inventory, not on an armor
        // slot, so the victim now holds two.
        assertEquals(2, count(victim.getInventory(), Items.IRON_HELMET));
        assertEquals(1, count(attacker.getInventory(), Items.BONE));

        // The bread picked up can't be placed in menu slot 4, so all three stay on the cursor.
        click(6, 0, ClickType.PICKUP);
        click(4, 0, ClickType.PICKUP);
        assertTrue(victim.getInventory().getItem(40).isEmpty());
        assertEquals(3, attacker.containerMenu.getCarried().getCount());
    }

    @Test
    void robberyIsRefusedTooFarStandingOrWithLootingOff() {
        // A victim who is not downed gives no menu.
        game.server.useOn(attacker, victim);
        assertNull(attacker.containerMenu);

        KnockoutManager.knockOutPlayer(attacker, victim, 200);
        // At 3.5 blocks the victim is too far away.
        attacker.absMoveTo(0, 64, -3.5, 0, 0);
        game.server.useOn(attacker, victim);
        assertNull(attacker.containerMenu);

        attacker.absMoveTo(0, 64, -1.5, 0, 0);
        // Looting turned off in the server file.
        Game.writeConfig("server", "[server]\nallowLooting = false\n");
        game.server.useOn(attacker, victim);
        assertNull(attacker.containerMenu);
    }

    @Test
    void menuClosesWhenTheVictimWakesOrIsOutOfReach() {
        KnockoutManager.knockOutPlayer(attacker, victim, 200);
        rob();
        // At 4 blocks away the menu closes on the next tick, on both the server and the client.
        attacker.absMoveTo(0, 64, -4, 0, 0);
        game.tick(1);
        assertNull(attacker.containerMenu);
        assertNull(Minecraft.getInstance().screen);

        attacker.absMoveTo(0, 64, -1.5, 0, 0);
        rob();
        // Waking the victim closes the menu in the same way.
        KnockoutManager.wakeUpPlayer(victim);
        game.tick(1);
        assertNull(attacker.containerMenu);
        assertNull(Minecraft.getInstance().screen);
    }

    /**
     * A First Aid unconscious state, with no knockout from this mod, counts as downed for both
     * robbery and lead carrying.
     */
    @Test
    void firstAidUnconsciousVictimCanBeRobbedAndDragged() {
        ((PlayerDamageModel) CommonUtils.getDamageModel(victim)).setUnconsciousTicks(100);
        assertInstanceOf(RobberyMenu.class, rob());
        // The menu is closed before the lead use.
        attacker.closeContainer();
        game.give(attacker, new ItemStack(Items.LEAD, 1));
        game.server.useOn(attacker, victim);
        assertEquals(attacker, victim.getVehicle());
    }
}
