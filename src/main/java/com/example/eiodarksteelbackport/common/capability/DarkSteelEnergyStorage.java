/*
 * Exposes a Dark Steel stack's stored energy as Forge energy. Every call reads or writes the
 * amount through DarkSteelUpgradeStorage, so the stack itself holds the only state, while capacity
 * and the per-call transfer limit are fixed at construction.
 */
package com.example.eiodarksteelbackport.common.capability;

import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.energy.IEnergyStorage;

/** Forge energy over the energy kept in a Dark Steel item's NBT. */
public class DarkSteelEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;
    private final int capacity;
    private final int transfer;

    public DarkSteelEnergyStorage(ItemStack stack, int capacity, int transfer) {
        this.stack = stack;
        this.capacity = capacity;
        this.transfer = transfer;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int stored = getEnergyStored();
        // Limited by free space, the transfer limit and the request, and floored at 0. With
        // capacity 10000, 9500 stored and transfer 1000, a request of 5000 gives 500, and a
        // negative request gives 0. Extraction below is clamped the same way against what is
        // stored.
        int received = Math.max(0, Math.min(capacity - stored, Math.min(transfer, maxReceive)));
        if (!simulate) {
            DarkSteelUpgradeStorage.setEnergy(stack, stored + received);
        }
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        int stored = getEnergyStored();
        int extracted = Math.max(0, Math.min(stored, Math.min(transfer, maxExtract)));
        if (!simulate) {
            DarkSteelUpgradeStorage.setEnergy(stack, stored - extracted);
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return DarkSteelUpgradeStorage.getEnergy(stack);
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}
