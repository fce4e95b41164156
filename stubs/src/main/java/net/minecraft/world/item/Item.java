// Stand-in for Minecraft's Item: durability (0 for none) and melee damage.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final int maxDamage;
    private final float attackDamage;

    public Item(int maxDamage, float attackDamage) {
        this.maxDamage = maxDamage;
        this.attackDamage = attackDamage;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public float getAttackDamage() {
        return attackDamage;
    }

    public int getMaxStackSize() {
        return maxDamage > 0 ? 1 : 64;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
