// Stand-in for NeoForge's RegisterEvent: fired on the mod bus after the mod's constructor.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
