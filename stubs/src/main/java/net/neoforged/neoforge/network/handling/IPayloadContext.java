// Stand-in for NeoForge's IPayloadContext: the player on the handling side and the direction.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable work);

    PacketFlow flow();

    Player player();
}
