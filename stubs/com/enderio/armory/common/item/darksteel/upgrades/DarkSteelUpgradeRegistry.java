// Replaces Ender IO's DarkSteelUpgradeRegistry: upgrade factories by name, the upgrades each item accepts, and activated upgrade items.
package com.enderio.armory.common.item.darksteel.upgrades;

import com.enderio.api.capability.IDarkSteelUpgrade;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class DarkSteelUpgradeRegistry {
    private static final DarkSteelUpgradeRegistry INSTANCE = new DarkSteelUpgradeRegistry();
    private static final String UPGRADE_TAG = "enderio:dark_steel_upgrade";
    private static final String NAME = "name";
    private static final String DATA = "data";

    private final Map<String, Supplier<? extends IDarkSteelUpgrade>> upgrades = new HashMap<>();
    private final Map<ResourceLocation, Set<String>> upgradesForItem = new HashMap<>();

    public static DarkSteelUpgradeRegistry instance() {
        return INSTANCE;
    }

    public void registerUpgrade(String name, Supplier<? extends IDarkSteelUpgrade> factory) {
        upgrades.put(name, factory);
    }

    public Optional<IDarkSteelUpgrade> createUpgrade(String name) {
        return Optional.ofNullable(upgrades.get(name)).map(Supplier::get);
    }

    public void addUpgradesForItem(ResourceLocation itemId, String... names) {
        upgradesForItem.computeIfAbsent(itemId, ignored -> new LinkedHashSet<>()).addAll(List.of(names));
    }

    public Set<String> getUpgradesForItem(ResourceLocation itemId) {
        return upgradesForItem.getOrDefault(itemId, Set.of());
    }

    public void writeUpgradeToItemStack(ItemStack stack, IDarkSteelUpgrade upgrade) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(NAME, upgrade.getName());
        tag.m_128365_(DATA, upgrade.serializeNBT());
        stack.m_41784_().m_128365_(UPGRADE_TAG, tag);
    }

    public boolean hasUpgrade(ItemStack stack) {
        return stack.m_41784_().m_128441_(UPGRADE_TAG);
    }
}
