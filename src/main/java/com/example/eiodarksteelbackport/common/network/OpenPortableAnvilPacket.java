/*
 * Empty client request that opens a vanilla anvil screen for the sender. It does so only when
 * DarkSteelEvents reports an anvil upgrade level of at least 3 on that player.
 * ContainerLevelAccess.NULL ties the menu to no block in the world.
 */
package com.example.eiodarksteelbackport.common.network;

import com.example.eiodarksteelbackport.common.event.DarkSteelEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraftforge.network.NetworkEvent;

public record OpenPortableAnvilPacket() {
    public static void encode(OpenPortableAnvilPacket packet, FriendlyByteBuf buffer) {
    }

    public static OpenPortableAnvilPacket decode(FriendlyByteBuf buffer) {
        return new OpenPortableAnvilPacket();
    }

    public static void handle(OpenPortableAnvilPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player == null) {
            context.setPacketHandled(true);
            return;
        }
        // For levels 0 to 2 the request is silently ignored. No message is shown and the packet is
        // still marked handled.
        if (DarkSteelEvents.getHighestAnvilLevel(player) >= 3) {
            player.openMenu(new SimpleMenuProvider(
                    (containerId, inventory, ignored) -> new AnvilMenu(containerId, inventory, ContainerLevelAccess.NULL),
                    Component.translatable("container.repair")
            ));
        }
        context.setPacketHandled(true);
    }
}
