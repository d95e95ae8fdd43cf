// Replaces Ender IO's DarkSteelUpgradeable: the upgrades installed on one item, one per slot, kept in NBT by upgrade name.
package com.enderio.armory.common.capability;

import com.enderio.api.capability.IDarkSteelUpgradable;
import com.enderio.api.capability.IDarkSteelUpgrade;
import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;
import com.enderio.base.common.init.EIOCapabilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class DarkSteelUpgradeable implements IDarkSteelUpgradable {
    private final ResourceLocation itemId;
    private final Map<String, IDarkSteelUpgrade> upgrades = new LinkedHashMap<>();

    public DarkSteelUpgradeable(ResourceLocation itemId) {
        this.itemId = itemId;
    }

    public static Collection<IDarkSteelUpgrade> getUpgrades(ItemStack stack) {
        return stack.getCapability(EIOCapabilities.DARK_STEEL_UPGRADABLE).map(IDarkSteelUpgradable::getUpgrades).orElse(List.of());
    }

    public static void addUpgrade(ItemStack stack, IDarkSteelUpgrade upgrade) {
        stack.getCapability(EIOCapabilities.DARK_STEEL_UPGRADABLE).resolve().ifPresent(upgradable -> upgradable.addUpgrade(upgrade));
    }

    public static void removeUpgrade(ItemStack stack, String upgrade) {
        stack.getCapability(EIOCapabilities.DARK_STEEL_UPGRADABLE).resolve().ifPresent(upgradable -> upgradable.removeUpgrade(upgrade));
    }

    public static Collection<IDarkSteelUpgrade> getUpgradesApplicable(ItemStack stack) {
        return stack.getCapability(EIOCapabilities.DARK_STEEL_UPGRADABLE).map(IDarkSteelUpgradable::getUpgradesApplicable).orElse(List.of());
    }

    @Override
    public void addUpgrade(IDarkSteelUpgrade upgrade) {
        upgrades.put(upgrade.getSlot(), upgrade);
    }

    @Override
    public void removeUpgrade(String upgrade) {
        upgrades.values().removeIf(installed -> installed.getName().equals(upgrade));
    }

    @Override
    public Collection<IDarkSteelUpgrade> getUpgrades() {
        return List.copyOf(upgrades.values());
    }

    @Override
    public Collection<IDarkSteelUpgrade> getUpgradesApplicable() {
        List<IDarkSteelUpgrade> applicable = new ArrayList<>();
        for (String name : DarkSteelUpgradeRegistry.instance().getUpgradesForItem(itemId)) {
            Optional<IDarkSteelUpgrade> installed = upgrades.values().stream().filter(upgrade -> upgrade.getName().equals(name)).findFirst();
            if (installed.isPresent()) {
                installed.get().getNextTier().ifPresent(applicable::add);
            } else {
                DarkSteelUpgradeRegistry.instance().createUpgrade(name).filter(IDarkSteelUpgrade::isBaseTier).ifPresent(applicable::add);
            }
        }
        return applicable;
    }

    public Tag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        upgrades.values().forEach(upgrade -> tag.m_128365_(upgrade.getName(), upgrade.serializeNBT()));
        return tag;
    }

    public void deserializeNBT(Tag nbt) {
        upgrades.clear();
        if (nbt instanceof CompoundTag tag) {
            for (String name : tag.m_128431_()) {
                DarkSteelUpgradeRegistry.instance().createUpgrade(name).ifPresent(upgrade -> {
                    upgrade.deserializeNBT(tag.m_128423_(name));
                    addUpgrade(upgrade);
                });
            }
        }
    }
}
