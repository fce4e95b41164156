// Stand-in for Minecraft's BuiltInRegistries: items (unknown ids give AIR) and menu types.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU, null);

    static {
        Items.bootstrap();
    }
}
