// Stand-in for Minecraft's ItemStack: an item, a count and the damage taken.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getDamageValue() {
        return damage;
    }

    public int getMaxStackSize() {
        return item.getMaxStackSize();
    }

    public void grow(int amount) {
        if (this != EMPTY) count += amount;
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, getCount());
        copy.damage = damage;
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copy();
        part.count = taken;
        shrink(taken);
        return part;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.contains(BuiltInRegistries.ITEM.getKey(getItem()));
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        // Creative mode and Unbreaking are ignored here, unlike Minecraft's, which skip or reduce
        // the damage.
        if (item.getMaxDamage() <= 0) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        return getItem() + " x" + getCount() + (damage > 0 ? " (damage " + damage + "/" + item.getMaxDamage() + ")" : "");
    }
}
