/*
 * Checks what a fresh load and server should hold: the server and client config defaults, a new
 * player's NORMAL state, the robbery menu's screen, the direction of each network payload, and the
 * debug command's reply.
 */
package pellarix.takedownprotocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.core.ModMenus;
import pellarix.takedownprotocol.gameplay.state.PlayerState;
import pellarix.takedownprotocol.gameplay.state.PlayerStateManager;
import pellarix.takedownprotocol.network.KnockoutStatePacket;
import pellarix.takedownprotocol.network.QTEStateSyncPacket;
import pellarix.takedownprotocol.network.RobberyPacket;
import pellarix.takedownprotocol.network.StateSyncPacket;

import org.junit.jupiter.api.Test;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class ModLoadTest {

    @Test
    void modLoadsIntoTheHost() {
        Game game = new Game();
        ServerPlayer player = game.join("fresh", 0, 0, 0);

        // Defaults: four combo hits, a 3000 ms combo window, string as the binding item, and
        // sounds muted for knocked-out clients.
        assertEquals(4, ConfigManager.SERVER.requiredComboHits.get());
        assertEquals(3000L, ConfigManager.SERVER.comboTimeoutMs.get());
        assertEquals("minecraft:string", ConfigManager.SERVER.bindingItemId.get());
        assertTrue(ConfigManager.CLIENT.muteSounds.get());
        assertEquals(PlayerState.NORMAL, PlayerStateManager.getState(player));
        // The robbery menu type must have a client screen registered.
        assertTrue(RegisterMenuScreensEvent.hasScreen(ModMenus.ROBBERY_MENU.get()));
        // The three state payloads flow from server to client; the robbery payload flows from
        // client to server.
        assertEquals(PacketFlow.CLIENTBOUND, PayloadRegistrar.flowOf(KnockoutStatePacket.TYPE));
        assertEquals(PacketFlow.CLIENTBOUND, PayloadRegistrar.flowOf(QTEStateSyncPacket.TYPE));
        assertEquals(PacketFlow.CLIENTBOUND, PayloadRegistrar.flowOf(StateSyncPacket.TYPE));
        assertEquals(PacketFlow.SERVERBOUND, PayloadRegistrar.flowOf(RobberyPacket.TYPE));
        // Running the debug command also shows that the command is registered.
        String debug = Game.output(() -> game.server.runCommand(game.server.createCommandSourceStack(), "/takedown debug " + player.getName().getString()));
        assertTrue(debug.contains("State: NORMAL"), debug);
    }
}
