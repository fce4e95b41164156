// Stand-in for TaCZ's GunItem: a gun with its gun id.
package com.tacz.guns.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GunItem extends Item {
    private final ResourceLocation gunId;

    public GunItem(ResourceLocation gunId) {
        super(0, 1);
        this.gunId = gunId;
    }

    public ResourceLocation getGunId(ItemStack stack) {
        return gunId;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }
}
