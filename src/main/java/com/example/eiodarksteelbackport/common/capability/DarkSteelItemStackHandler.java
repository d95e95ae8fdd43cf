/*
 * Item handler whose contents live in the container stack's inventory tag. It loads from that tag
 * on construction and writes its whole state back after every change.
 */
package com.example.eiodarksteelbackport.common.capability;

import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class DarkSteelItemStackHandler extends ItemStackHandler {
    private final ItemStack container;

    public DarkSteelItemStackHandler(ItemStack container, int slots) {
        super(slots);
        this.container = container;
        // The tag is copied, so setting Size below does not alter the stack's stored data. Size is
        // forced to the current slot count so the loaded handler matches it, and saved slots
        // outside that range are skipped when loading.
        CompoundTag saved = DarkSteelUpgradeStorage.getInventoryTag(container).copy();
        saved.m_128405_("Size", slots);
        deserializeNBT(saved);
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Every change, even to one slot, rewrites the full serialized contents onto the container
        // stack.
        DarkSteelUpgradeStorage.setInventoryTag(container, serializeNBT());
    }
}
