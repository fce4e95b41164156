// Stand-in for Minecraft's Items: those the mod's code, tags and config defaults name, and a few to carry.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class Items {
    public static final Item AIR = register("air", 0, 1);
    public static final Item LEAD = register("lead", 0, 1);
    public static final Item STRING = register("string", 0, 1);
    public static final Item SHEARS = register("shears", 238, 1);
    public static final Item STICK = register("stick", 0, 1);
    public static final Item BONE = register("bone", 0, 1);
    public static final Item BLAZE_ROD = register("blaze_rod", 0, 1);
    public static final Item MACE = register("mace", 500, 6);
    public static final Item WOODEN_SWORD = register("wooden_sword", 59, 4);
    public static final Item STONE_SWORD = register("stone_sword", 131, 5);
    public static final Item IRON_SWORD = register("iron_sword", 250, 6);
    public static final Item GOLDEN_SWORD = register("golden_sword", 32, 4);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1561, 7);
    public static final Item NETHERITE_SWORD = register("netherite_sword", 2031, 8);
    public static final Item BEDROCK = register("bedrock", 0, 1);
    public static final Item BARRIER = register("barrier", 0, 1);
    public static final Item DIAMOND = register("diamond", 0, 1);
    public static final Item BREAD = register("bread", 0, 1);
    public static final Item IRON_HELMET = register("iron_helmet", 165, 1, EquipmentSlot.HEAD);

    private static Item register(String path, int maxDamage, float attackDamage) {
        return register(path, maxDamage, attackDamage, EquipmentSlot.MAINHAND);
    }

    private static Item register(String path, int maxDamage, float attackDamage, EquipmentSlot equipmentSlot) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), new Item(maxDamage, attackDamage, equipmentSlot));
    }

    /** Loads this class, so that its items are in the registry. */
    public static void bootstrap() {
    }
}
