/*
 * An empty client-to-server message asking for an air jump: nothing is written or read, and the
 * handler runs the jump for the sending player.
 */
package com.example.eiodarksteelbackport.common.network;

import com.example.eiodarksteelbackport.common.event.DarkSteelEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DarkSteelAirJumpPacket() {
    public static void encode(DarkSteelAirJumpPacket packet, FriendlyByteBuf buffer) {
    }

    public static DarkSteelAirJumpPacket decode(FriendlyByteBuf buffer) {
        return new DarkSteelAirJumpPacket();
    }

    /**
     * getSender is null when no player sent the packet, as on client-bound delivery; the jump is
     * then skipped, but the packet is still marked handled.
     */
    public static void handle(DarkSteelAirJumpPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            DarkSteelEvents.tryAirJump(player);
        }
        context.setPacketHandled(true);
    }
}
