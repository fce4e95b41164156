/*
 * Registers the robbery menu type through a deferred register in the takedownprotocol namespace.
 * IMenuTypeExtension.create builds a type whose factory also receives a network buffer, so extra
 * data can be sent when the menu opens. The register only takes effect once it is attached to the
 * mod bus.
 */
package pellarix.takedownprotocol.core;

import pellarix.takedownprotocol.gameplay.RobberyMenu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU, "takedownprotocol");

    public static final DeferredHolder<MenuType<?>, MenuType<RobberyMenu>> ROBBERY_MENU =
            MENUS.register("robbery_menu", () -> IMenuTypeExtension.create(RobberyMenu::new));
}
