/*
 * Empty client request asking the server to open the storage of worn armor. The server walks
 * SEARCH_ORDER to find the first equipment slot whose item reports storage slots, then opens
 * DarkSteelInventoryMenu through NetworkHooks. It sends that slot's ordinal along so the client
 * factory can rebuild the same menu. The message carries no data, so encode writes nothing and
 * decode returns a fresh instance.
 */
package com.example.eiodarksteelbackport.common.network;

import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.example.eiodarksteelbackport.common.menu.DarkSteelInventoryMenu;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class OpenDarkSteelInventoryPacket {
    /**
     * Only leggings are checked. If slots are added here, the first match in list order wins.
     */
    private static final List<EquipmentSlot> SEARCH_ORDER = List.of(
            EquipmentSlot.LEGS
    );

    public static void encode(OpenDarkSteelInventoryPacket packet, FriendlyByteBuf buffer) {
    }

    public static OpenDarkSteelInventoryPacket decode(FriendlyByteBuf buffer) {
        return new OpenDarkSteelInventoryPacket();
    }

    public static void handle(OpenDarkSteelInventoryPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is null when the message did not come from a player connection, and in that
        // case nothing is opened.
        ServerPlayer player = context.getSender();
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        EquipmentSlot slot = findInventoryArmor(player);
        if (slot != null) {
            // This extra-data writer must match DarkSteelInventoryMenu.client, which reads the
            // same ordinal back with readVarInt.
            NetworkHooks.openScreen(player, new Provider(slot), buffer -> buffer.writeVarInt(slot.ordinal()));
        }
        // The packet is marked handled whether or not a menu was opened.
        context.setPacketHandled(true);
    }

    private static EquipmentSlot findInventoryArmor(Player player) {
        for (EquipmentSlot slot : SEARCH_ORDER) {
            ItemStack stack = player.getItemBySlot(slot);
            if (DarkSteelUpgradeStorage.getInventorySlots(stack) > 0) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Creates the server-side menu for the slot that was found.
     */
    private record Provider(EquipmentSlot slot) implements MenuProvider {
        @Override
        public Component getDisplayName() {
            return Component.translatable("container.eio_darksteel_backport.dark_steel_inventory");
        }

        @Override
        public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
            return new DarkSteelInventoryMenu(containerId, inventory, slot);
        }
    }
}
