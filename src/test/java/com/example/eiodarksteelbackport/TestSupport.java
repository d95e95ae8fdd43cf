package com.example.eiodarksteelbackport;

import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.example.eiodarksteelbackport.example.ExampleHost;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.RegistryObject;

/** Loads the mod the way the example does, and builds the items and players the tests drive. */
final class TestSupport {
    /**
     * Static helpers only; never instantiated.
     */
    private TestSupport() {
    }

    /** A fresh client player connected to its server player, in a loaded mod. */
    static LocalPlayer connect() {
        ExampleHost.load();
        return ExampleHost.connect();
    }

    /** A Dark Steel item with the given upgrades (id, level, id, level...) and then energy. */
    static ItemStack darkSteel(RegistryObject<Item> item, int energy, Object... upgradeLevels) {
        ExampleHost.load();
        ItemStack stack = new ItemStack(item.get());
        // Arguments come in (ResourceLocation, Integer) pairs; an odd count throws
        // ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
        for (int i = 0; i < upgradeLevels.length; i += 2) {
            DarkSteelUpgradeStorage.setLevel(stack, (ResourceLocation) upgradeLevels[i], (Integer) upgradeLevels[i + 1]);
        }
        // Energy is set only after every upgrade level.
        DarkSteelUpgradeStorage.setEnergy(stack, energy);
        return stack;
    }

    /** Equips the server player, and its client copy as the host syncs it. */
    static ItemStack equip(LocalPlayer client, EquipmentSlot slot, ItemStack stack) {
        // The server keeps the caller's stack, which is also returned, while the client gets a
        // copy, so a change on one side does not show on the other.
        client.server.setItemSlot(slot, stack);
        client.setItemSlot(slot, stack.copy());
        return stack;
    }

    static List<String> tooltip(ItemStack stack) {
        // Passes a null level.
        return stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    static List<String> messages(LocalPlayer client) {
        return client.messages.stream().map(Component::getString).toList();
    }
}
