/*
 * Capability provider attached to a dark steel item stack. It always exposes Ender IO's upgradable
 * capability, backed by one DarkSteelUpgradeable keyed by the item's registry id. An energy
 * storage and an item handler appear only when the stack's upgrade data, read through
 * DarkSteelUpgradeStorage, shows the EMPOWERED upgrade or inventory slots. Both are built lazily
 * on first request and cached in the provider. Only the upgradable's state goes through
 * serializeNBT and deserializeNBT, because the energy and inventory wrappers take their data from
 * the stack itself.
 */
package com.example.eiodarksteelbackport.common.capability;

import com.enderio.api.capability.IDarkSteelUpgradable;
import com.enderio.armory.common.capability.DarkSteelUpgradeable;
import com.enderio.base.common.init.EIOCapabilities;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DarkSteelEnergyProvider implements ICapabilitySerializable<CompoundTag> {
    private static final String UPGRADABLE = "Upgradable";
    private final ItemStack stack;
    private final DarkSteelUpgradeable upgradable;
    private final LazyOptional<IDarkSteelUpgradable> upgradableOptional;
    private LazyOptional<IEnergyStorage> energy = LazyOptional.empty();
    private LazyOptional<IItemHandler> inventory = LazyOptional.empty();
    private int inventorySlots;

    public DarkSteelEnergyProvider(ItemStack stack) {
        this.stack = stack;
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // An item with no registry key falls back to enderio:empty, so the upgradable always gets
        // a non-null id.
        this.upgradable = new DarkSteelUpgradeable(itemId == null ? new ResourceLocation("enderio", "empty") : itemId);
        // The same instance is returned for every request, so changes made through the capability
        // land in the object that serializeNBT writes out.
        this.upgradableOptional = LazyOptional.of(() -> upgradable);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == EIOCapabilities.DARK_STEEL_UPGRADABLE) {
            return upgradableOptional.cast();
        }
        // Energy is offered only while EMPOWERED is above level 0; at level 0 the request falls
        // through to the empty result.
        if (cap == ForgeCapabilities.ENERGY && DarkSteelUpgradeStorage.getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED) > 0) {
            // Capacity and transfer rate are taken from the tier once, when the storage is first
            // built. Later requests reuse that storage while it is present.
            if (!energy.isPresent()) {
                int tier = DarkSteelUpgradeStorage.getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED);
                int capacity = DarkSteelBackportUpgrades.empoweredCapacity(tier);
                int transfer = DarkSteelBackportUpgrades.empoweredTransfer(tier);
                energy = LazyOptional.of(() -> new DarkSteelEnergyStorage(stack, capacity, transfer));
            }
            return energy.cast();
        }
        if (cap == ForgeCapabilities.ITEM_HANDLER && DarkSteelUpgradeStorage.getInventorySlots(stack) > 0) {
            int slots = DarkSteelUpgradeStorage.getInventorySlots(stack);
            // Rebuild the handler when the inventory upgrade changes the slot count
            if (!inventory.isPresent() || inventorySlots != slots) {
                inventorySlots = slots;
                // Holders of the old handler see it invalidated, so they stop using a view sized
                // for the old slot count.
                inventory.invalidate();
                inventory = LazyOptional.of(() -> new DarkSteelItemStackHandler(stack, slots));
            }
            return inventory.cast();
        }
        // Any other capability, or energy or items without the matching upgrade, reports absent.
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Only the upgradable state is saved under the Upgradable key; energy and items are not
        // stored here.
        tag.m_128365_(UPGRADABLE, upgradable.serializeNBT());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // A tag without the Upgradable key leaves the upgradable unchanged instead of clearing it.
        if (nbt.m_128441_(UPGRADABLE)) {
            upgradable.deserializeNBT(nbt.m_128423_(UPGRADABLE));
        }
    }
}
