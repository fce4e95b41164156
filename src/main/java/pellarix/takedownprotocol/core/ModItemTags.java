/*
 * Holds the key for the takedownprotocol:blunt_weapons item tag. Creating the key registers
 * nothing. Which items belong to the tag is decided by data loaded at runtime.
 */
package pellarix.takedownprotocol.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModItemTags {
    // Убедитесь, что JSON файл лежит в resources/data/takedownprotocol/tags/item/blunt_weapons.json
    public static final TagKey<Item> BLUNT_WEAPONS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("takedownprotocol", "blunt_weapons"));
}
