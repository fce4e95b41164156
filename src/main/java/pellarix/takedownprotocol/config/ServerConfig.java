/*
 * Declares the server gameplay options in a "server" section, with a nested "robbery_filter"
 * section. The spec clamps every numeric value to its range. The pushes and pops in the
 * constructor must come in matching pairs for the key paths to be built correctly. The fields are
 * public handles that other code reads at runtime.
 */
package pellarix.takedownprotocol.config;

import java.util.Collections;
import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ServerConfig {
    public final ModConfigSpec.ConfigValue<List<? extends String>> allowedTaCZGuns;
    public final ModConfigSpec.LongValue comboTimeoutMs;
    public final ModConfigSpec.IntValue requiredComboHits;
    public final ModConfigSpec.BooleanValue allowLooting;
    public final ModConfigSpec.BooleanValue allowLootingArmor;
    public final ModConfigSpec.BooleanValue allowBodyDragging;
    public final ModConfigSpec.BooleanValue allowFinisher;
    public final ModConfigSpec.ConfigValue<String> bindingItemId;

    public final ModConfigSpec.IntValue interactionTimeoutSeconds;
    public final ModConfigSpec.DoubleValue qtePressIncrement;
    public final ModConfigSpec.DoubleValue soloEscapeDecayRate;
    public final ModConfigSpec.IntValue allyHelpTimeSeconds;

    public final ModConfigSpec.EnumValue<FilterMode> robberyFilterMode;
    public final ModConfigSpec.ConfigValue<List<? extends String>> robberyFilterItems;

    public enum FilterMode { WHITELIST, BLACKLIST, OFF }

    public ServerConfig(ModConfigSpec.Builder builder) {
        builder.comment("Takedown Protocol Server Configuration").push("server");

        // The list is empty by default. The supplier gives the value for a newly added entry, and
        // the validator accepts only strings.
        allowedTaCZGuns = builder.defineListAllowEmpty("allowedTaCZGuns", Collections.emptyList(), () -> "tacz:m4a1", String.class::isInstance);
        // The timeout runs from 500 to 10000 ms and defaults to 3 seconds. The hit count below
        // runs from 2 to 10 and defaults to 4.
        comboTimeoutMs = builder.defineInRange("comboTimeoutMs", 3000L, 500L, 10000L);
        requiredComboHits = builder.defineInRange("requiredComboHits", 4, 2, 10);
        allowLooting = builder.define("allowLooting", true);
        allowLootingArmor = builder.define("allowLootingArmor", true);
        allowBodyDragging = builder.define("allowBodyDragging", true);
        allowFinisher = builder.define("allowFinisher", true);
        bindingItemId = builder.define("bindingItemId", "minecraft:string");

        // The interaction timeout defaults to 30 seconds, within a range of 5 to 120.
        interactionTimeoutSeconds = builder.defineInRange("interactionTimeoutSeconds", 30, 5, 120);
        // With the default increment of 0.04, 25 presses add up to 1.0 if nothing is taken off in
        // between.
        qtePressIncrement = builder.defineInRange("qtePressIncrement", 0.04, 0.01, 0.20);
        soloEscapeDecayRate = builder.defineInRange("soloEscapeDecayRate", 0.002, 0.001, 0.10);
        allyHelpTimeSeconds = builder.defineInRange("allyHelpTimeSeconds", 5, 1, 30);

        // This push opens robbery_filter inside server. Its pop returns to server, and the final
        // pop then closes server.
        builder.comment("Фильтрация предметов при ограблении").push("robbery_filter");
        robberyFilterMode = builder.defineEnum("filterMode", FilterMode.BLACKLIST);
        // The default list holds two entries and is paired with the default BLACKLIST mode.
        robberyFilterItems = builder.defineListAllowEmpty("filterItems", List.of("minecraft:bedrock", "minecraft:barrier"), String.class::isInstance);
        builder.pop();

        builder.pop();
    }
}
