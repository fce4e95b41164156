/*
 * Contract for deciding whether an item stack is a weapon and whether it may make a melee strike.
 */
package pellarix.takedownprotocol.gameplay.adapter;

import net.minecraft.world.item.ItemStack;

public interface IWeaponAdapter {
    
    boolean isWeapon(ItemStack stack);
    
    boolean canMeleeStrike(ItemStack stack);
}
