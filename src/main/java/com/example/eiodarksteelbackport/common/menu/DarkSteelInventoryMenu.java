/*
 * Builds a container menu that shows the storage held inside an equipped item as a grid of slots,
 * with the player's main inventory and hotbar below it. The client factory reads the equipment
 * slot ordinal sent by the server, and the constructor reads the stack in that slot, asks the
 * upgrade storage how many storage slots it has, and wraps the stack in a handler. Each storage
 * slot writes the handler's serialized contents back into the item's tag whenever it changes. The
 * menu stays open only while that same stack instance stays equipped and still reports storage.
 */
package com.example.eiodarksteelbackport.common.menu;

import com.example.eiodarksteelbackport.common.capability.DarkSteelItemStackHandler;
import com.example.eiodarksteelbackport.common.init.ModMenus;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class DarkSteelInventoryMenu extends AbstractContainerMenu {
    private final Player player;
    private final EquipmentSlot equipmentSlot;
    private final ItemStack containerStack;
    private final int storageSlots;

    /**
     * Client-side factory: the buffer holds the EquipmentSlot ordinal written by the server when
     * it opened the screen, so both sides must list EquipmentSlot values in the same order.
     */
    public static DarkSteelInventoryMenu client(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        return new DarkSteelInventoryMenu(containerId, playerInventory, EquipmentSlot.values()[data.readVarInt()]);
    }

    public DarkSteelInventoryMenu(int containerId, Inventory playerInventory, EquipmentSlot equipmentSlot) {
        super(ModMenus.DARK_STEEL_INVENTORY.get(), containerId);
        this.player = playerInventory.player;
        this.equipmentSlot = equipmentSlot;
        // The stack reference itself is kept, because stillValid and mayPlace compare by identity,
        // not by contents.
        this.containerStack = player.getItemBySlot(equipmentSlot);
        this.storageSlots = DarkSteelUpgradeStorage.getInventorySlots(containerStack);
        DarkSteelItemStackHandler handler = new DarkSteelItemStackHandler(containerStack, storageSlots);
        int columns = 9;
        // Row count rounds up to whole rows of nine. For example, 10 slots gives ceil(10 / 9.0) =
        // 2 rows, and 0 slots still gives 1 row, so the player inventory layout keeps a fixed
        // offset.
        int rows = Math.max(1, (int) Math.ceil(storageSlots / 9.0D));
        int startX = 8;
        int startY = 18;
        for (int slot = 0; slot < storageSlots; slot++) {
            // Slots fill left to right in 18-pixel cells. Slot 10 lands in column 1 and row 1, so
            // x = 8 + 18 = 26 and y = 18 + 18 = 36.
            int x = startX + (slot % columns) * 18;
            int y = startY + (slot / columns) * 18;
            addSlot(new SlotItemHandler(handler, slot, x, y) {
                // Keeps the container item and other storage items out of the storage.
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Rejects the container stack itself and any item that has its own storage
                    // slots, so storage items cannot be nested inside each other.
                    return stack != containerStack
                            && DarkSteelUpgradeStorage.getInventorySlots(stack) <= 0
                            && super.mayPlace(stack);
                }

                @Override
                public void setChanged() {
                    // Replaces the default change hook so that every edit is written straight into
                    // the container item's tag, which is where the contents persist.
                    DarkSteelUpgradeStorage.setInventoryTag(containerStack, handler.serializeNBT());
                }
            });
        }
        // The player inventory starts 14 pixels below the storage grid. With 2 rows that is 18 +
        // 36 + 14 = 68.
        int inventoryY = startY + rows * 18 + 14;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 form the three main rows. The hotbar, indices 0
                // to 8, is added after them, 58 pixels below the top of those rows.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, inventoryY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, inventoryY + 58));
        }
    }

    public int storageSlots() {
        return storageSlots;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu if the equipped item was swapped out or replaced by a different stack
        // instance, or if it no longer reports any storage slots.
        ItemStack current = player.getItemBySlot(equipmentSlot);
        return current == containerStack && DarkSteelUpgradeStorage.getInventorySlots(current) > 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        // Storage slots occupy menu indices 0 to storageSlots - 1, and player slots follow them. A
        // shift-click from storage goes to the player slots, filling from the end, and a
        // shift-click from the player goes into storage.
        if (index < storageSlots) {
            if (!moveItemStackTo(stack, storageSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, storageSlots, false)) {
            return ItemStack.EMPTY;
        }
        // An emptied slot is cleared explicitly. Otherwise setChanged runs, which for storage
        // slots saves the handler back into the item.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returns a copy of the stack as it was before the move. An EMPTY return above tells the
        // caller that nothing could be moved.
        return result;
    }
}
