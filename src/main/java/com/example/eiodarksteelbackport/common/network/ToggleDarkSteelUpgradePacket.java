/*
 * Client message naming an upgrade by its id. The server maps the id to the armor slot that
 * carries it, checks that the equipped item has the upgrade, and flips its enabled state. It then
 * shows the new state in the action bar. An unknown id, a missing sender, or an item without the
 * upgrade all end the handling without any change.
 */
package com.example.eiodarksteelbackport.common.network;

import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record ToggleDarkSteelUpgradePacket(ResourceLocation upgradeId) {
    public static void encode(ToggleDarkSteelUpgradePacket packet, FriendlyByteBuf buffer) {
        // The id is the only payload, and decode must read it back in the same form.
        buffer.writeResourceLocation(packet.upgradeId);
    }

    public static ToggleDarkSteelUpgradePacket decode(FriendlyByteBuf buffer) {
        return new ToggleDarkSteelUpgradePacket(buffer.readResourceLocation());
    }

    public static void handle(ToggleDarkSteelUpgradePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        EquipmentSlot slot = slotFor(packet.upgradeId);
        if (slot == null) {
            context.setPacketHandled(true);
            return;
        }
        ItemStack stack = player.getItemBySlot(slot);
        // Rejects toggling an upgrade that the item in the mapped slot does not have, whatever
        // item is worn there.
        if (!DarkSteelUpgradeStorage.has(stack, packet.upgradeId)) {
            context.setPacketHandled(true);
            return;
        }
        // toggle returns the new state, and that state picks the enabled or disabled message.
        boolean enabled = DarkSteelUpgradeStorage.toggle(stack, packet.upgradeId);
        // The last argument, true, sends the text to the action bar instead of chat.
        player.displayClientMessage(Component.translatable(
                enabled ? "message.eio_darksteel_backport.upgrade_enabled" : "message.eio_darksteel_backport.upgrade_disabled",
                Component.translatable(DarkSteelBackportUpgrades.byIdAndLevel(packet.upgradeId, DarkSteelUpgradeStorage.getLevel(stack, packet.upgradeId)).map(definition -> definition.translationKey()).orElse(packet.upgradeId.toString()))
        ), true);
        context.setPacketHandled(true);
    }

    /**
     * Maps each toggleable upgrade to the armor slot it lives on. Night vision and the sound
     * detector both map to the head, and any other id returns null.
     */
    private static EquipmentSlot slotFor(ResourceLocation upgradeId) {
        if (upgradeId.equals(DarkSteelBackportUpgrades.NIGHT_VISION)) {
            return EquipmentSlot.HEAD;
        }
        if (upgradeId.equals(DarkSteelBackportUpgrades.GLIDER)) {
            return EquipmentSlot.CHEST;
        }
        if (upgradeId.equals(DarkSteelBackportUpgrades.SPEED)) {
            return EquipmentSlot.LEGS;
        }
        if (upgradeId.equals(DarkSteelBackportUpgrades.JUMP)) {
            return EquipmentSlot.FEET;
        }
        if (upgradeId.equals(DarkSteelBackportUpgrades.SOUND_DETECTOR)) {
            return EquipmentSlot.HEAD;
        }
        return null;
    }
}
