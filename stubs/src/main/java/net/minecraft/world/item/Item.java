// Stand-in for Minecraft's Item: durability (0 for none), melee damage and the slot it is worn in.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    private final int maxDamage;
    private final float attackDamage;
    private final EquipmentSlot equipmentSlot;

    public Item(int maxDamage, float attackDamage) {
        this(maxDamage, attackDamage, EquipmentSlot.MAINHAND);
    }

    public Item(int maxDamage, float attackDamage, EquipmentSlot equipmentSlot) {
        this.maxDamage = maxDamage;
        this.attackDamage = attackDamage;
        this.equipmentSlot = equipmentSlot;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public float getAttackDamage() {
        return attackDamage;
    }

    public EquipmentSlot getEquipmentSlot() {
        return equipmentSlot;
    }

    public int getMaxStackSize() {
        // Gives only 1 or 64 here; Minecraft items can also stack to 16.
        return maxDamage > 0 ? 1 : 64;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
