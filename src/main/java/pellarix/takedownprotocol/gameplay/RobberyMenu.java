/*
 * Builds a menu in which the robber moves items between the victim's inventory and its own. Slot
 * order is fixed: 0–3 victim armor, 4 victim offhand, 5–31 victim main inventory, 32–40 victim
 * hotbar, 41–67 robber main inventory, 68–76 robber hotbar; clicked and quickMoveStack depend on
 * these ranges. The armor ban and item filter from the config are enforced by RobberySlot, by
 * clicked for swap clicks and by quickMoveStack. stillValid closes the menu once the pair is
 * apart, dead or in different levels, or the victim is no longer knocked out, restrained or
 * incapacitated under First Aid.
 */
package pellarix.takedownprotocol.gameplay;

import pellarix.takedownprotocol.compat.FirstAidCompat;
import pellarix.takedownprotocol.config.ConfigManager;
import pellarix.takedownprotocol.config.ServerConfig;
import pellarix.takedownprotocol.core.ModMenus;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * НАЗНАЧЕНИЕ:
 * Окно взаимодействия с чужим инвентарем.
 */
public class RobberyMenu extends AbstractContainerMenu {

    private final Player robber;
    private final Player victim;
    private final boolean isArmorAllowed;

    /**
     * Checked once when the class loads.
     */
    private static final boolean IS_FIRST_AID_LOADED = ModList.get().isLoaded("firstaid");

    /**
     * Entry i matches ARMOR_SLOTS[i] and victim slot 39 - i: i = 0 is helmet, HEAD, slot 39; i = 3
     * is boots, FEET, slot 36.
     */
    private static final ResourceLocation[] ARMOR_SLOT_TEXTURES = new ResourceLocation[]{
            InventoryMenu.EMPTY_ARMOR_SLOT_HELMET,
            InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE,
            InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS,
            InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS
    };
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public RobberyMenu(int containerId, Inventory robberInv, FriendlyByteBuf buf) {
        // The victim is looked up by the UUID read from the buffer in the robber's level; if not
        // found it is null and an empty 41-slot container is shown.
        this(containerId, robberInv, robberInv.player.level().getPlayerByUUID(buf.readUUID()));
    }

    public RobberyMenu(int containerId, Inventory robberInv, Player victim) {
        super(ModMenus.ROBBERY_MENU.get(), containerId);
        this.robber = robberInv.player;
        this.victim = victim;
        // Read once at construction, so a config change does not affect a menu already open.
        this.isArmorAllowed = ConfigManager.SERVER.allowLootingArmor.get();

        // Если жертва не найдена, используется пустой контейнер того же размера
        Container victimContainer = this.victim != null ? this.victim.getInventory() : new SimpleContainer(41);

        // 1. СЛОТЫ БРОНИ (Индексы 39-36 жертвы)
        for (int i = 0; i < 4; ++i) {
            final int slot = 39 - i;
            final ResourceLocation texture = ARMOR_SLOT_TEXTURES[i];
            final EquipmentSlot equipmentSlot = ARMOR_SLOTS[i];
            // Слоты брони рисуются всегда; запрет из конфига проверяется в RobberySlot
            this.addSlot(new RobberySlot(victimContainer, slot, 8 + i * 18, 18, true) {
                // An armor slot holds one item regardless of the victim inventory's limit.
                @Override public int getMaxStackSize() { return 1; }
                // Only what is worn in this slot fits; the robber stands in for a victim missing on the client.
                @Override public boolean mayPlace(ItemStack stack) {
                    // Example: a chestplate offered to the helmet slot (i = 0) fails because its
                    // slot is CHEST, not HEAD.
                    return super.mayPlace(stack) && robber.getEquipmentSlotForItem(stack) == equipmentSlot;
                }
                @Override public Pair<ResourceLocation, ResourceLocation> getNoItemIcon() {
                    return Pair.of(InventoryMenu.BLOCK_ATLAS, texture);
                }
            });
        }

        // 2. СЛОТ ЩИТА (40)
        this.addSlot(new RobberySlot(victimContainer, 40, 152, 18, true) {
            // Unlike the armor slots, slot 40 has no equipment-type check or stack limit, so any
            // item that passes the filter fits, while the armor ban still applies because it is
            // built with isArmorSlot true.
            @Override public Pair<ResourceLocation, ResourceLocation> getNoItemIcon() {
                return Pair.of(InventoryMenu.BLOCK_ATLAS, InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD);
            }
        });

        // 3. ГЛАВНЫЙ ИНВЕНТАРЬ ЖЕРТВЫ (Слоты 9-35 -> X ТОЧНО КАК У ИГРОКА)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Maps to victim indices 9–35: row 0, col 0 is 9 and row 2, col 8 is 35.
                this.addSlot(new RobberySlot(victimContainer, col + row * 9 + 9, 8 + col * 18, 36 + row * 18, false));
            }
        }

        // 4. ХОТБАР ЖЕРТВЫ (Слоты 0-8 -> X ТОЧНО КАК У ИГРОКА, Y=90)
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new RobberySlot(victimContainer, col, 8 + col * 18, 90, false));
        }

        // 5. РЮКЗАК ВОРА
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Robber-side slots are plain Slot objects, so no filter or armor rule applies to
                // them.
                this.addSlot(new Slot(robberInv, col + row * 9 + 9, 8 + col * 18, 122 + row * 18));
            }
        }

        // 6. ХОТБАР ВОРА (Y=180)
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(robberInv, col, 8 + col * 18, 180));
        }
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // With armor looting off, swap clicks on menu slots 0–4 are dropped before vanilla
        // handling; other click types there go through the RobberySlot checks.
        if (!isArmorAllowed && slotId >= 0 && slotId < 5 && clickType == ClickType.SWAP) {
            return; // Блокируем обмен (цифровые клавиши, F) на слотах брони и щита жертвы
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        // A null victim means the client-side lookup failed, so the menu is never valid.
        if (this.victim == null || !robber.isAlive() || !victim.isAlive() || robber.level() != victim.level()) return false;
        // Comparing squared distance with 9 keeps the robber within 3 blocks.
        if (robber.distanceToSqr(victim) > 3.0 * 3.0) return false;
        // When the victim is neither knocked out nor restrained, only First Aid incapacitation
        // keeps the menu open, and without that mod the menu closes.
        if (!KnockoutManager.isKnockedOut(victim) && !BindingSystem.isRestrained(victim)) {
            // Дополнительно проверяем недееспособность по First Aid, если мод загружен
            if (IS_FIRST_AID_LOADED) {
                return FirstAidCompat.isFirstAidIncapacitated(victim);
            }
            return false;
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            itemstack = stackInSlot.copy();

            // Victim slots 0–40 go to robber slots 41–76, filled from the end, so the robber's
            // hotbar is tried first.
            if (index < 41) {
                if (!this.moveItemStackTo(stackInSlot, 41, 77, true)) return ItemStack.EMPTY;
            } else {
                // Items going to the victim must pass the filter; starting at slot 5 skips armor
                // and offhand when armor looting is off.
                if (!isItemAllowedToMove(stackInSlot)) return ItemStack.EMPTY;
                int targetStartSlot = isArmorAllowed ? 0 : 5;
                if (!this.moveItemStackTo(stackInSlot, targetStartSlot, 41, false)) return ItemStack.EMPTY;
            }

            // An unchanged count means nothing moved, so EMPTY is returned.
            if (stackInSlot.getCount() == itemstack.getCount()) return ItemStack.EMPTY;
            if (stackInSlot.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return itemstack;
    }

    /**
     * Shared by quickMoveStack and RobberySlot; an empty stack always passes, so empty victim
     * slots never block a click.
     */
    private boolean isItemAllowedToMove(ItemStack stack) {
        if (stack.isEmpty()) return true;

        ServerConfig.FilterMode mode = ConfigManager.SERVER.robberyFilterMode.get();
        if (mode == ServerConfig.FilterMode.OFF) return true;

        // The full registry id, such as namespace:path, is compared exactly against the list
        // entries.
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        List<? extends String> filterList = ConfigManager.SERVER.robberyFilterItems.get();
        boolean isInList = filterList.contains(itemId);

        // Whitelist mode allows only listed items; blacklist mode allows everything else.
        if (mode == ServerConfig.FilterMode.WHITELIST) return isInList;
        else return !isInList; // BLACKLIST
    }

    /**
     * Слот инвентаря жертвы: учитывает запрет на броню из конфига и фильтр предметов.
     */
    private class RobberySlot extends Slot {
        private final boolean isArmorSlot;

        public RobberySlot(Container container, int slot, int x, int y, boolean isArmorSlot) {
            super(container, slot, x, y);
            this.isArmorSlot = isArmorSlot;
        }

        // Можно ли положить предмет в слот жертвы
        @Override
        public boolean mayPlace(ItemStack stack) { 
            // The armor ban blocks both placing and taking in slots 0–4, the offhand included.
            if (isArmorSlot && !isArmorAllowed) {
                return false;
            }
            return isItemAllowedToMove(stack); 
        }
        
        // Можно ли забрать предмет из слота жертвы
        @Override
        public boolean mayPickup(Player player) {
            if (isArmorSlot && !isArmorAllowed) {
                return false;
            }
            // The item already in the slot is checked, so in whitelist mode unlisted items of the
            // victim cannot be taken.
            return isItemAllowedToMove(this.getItem()); 
        }
    }
}
