/*
 * Defines the per-client options in a "client" section: the knockout visual effect, a sound-muting
 * flag, and whether the escape HUD is drawn. The push before the definitions and the pop after
 * them nest these keys inside that section.
 */
package pellarix.takedownprotocol.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ClientConfig {
    public final ModConfigSpec.EnumValue<VisualEffectType> effectType;
    public final ModConfigSpec.BooleanValue muteSounds;
    public final ModConfigSpec.BooleanValue showQteHud;

    public enum VisualEffectType { BLACK_SCREEN, HEAVY_BLUR }

    public ClientConfig(ModConfigSpec.Builder builder) {
        builder.comment("Takedown Protocol Client Configuration").push("client");

        effectType = builder.defineEnum("effectType", VisualEffectType.BLACK_SCREEN);
        muteSounds = builder.define("muteSounds", true);
        showQteHud = builder.define("showQteHud", true);

        builder.pop();
    }
}
