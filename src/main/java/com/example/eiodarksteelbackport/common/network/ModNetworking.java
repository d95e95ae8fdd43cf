/*
 * Creates the mod's single network channel and registers its four message types on it. Each
 * message uses static encode and decode methods, and its handler runs on the main thread through
 * consumerMainThread. register needs to run before any of these messages are sent.
 */
package com.example.eiodarksteelbackport.common.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    private static final String PROTOCOL = "1";
    /**
     * Both the client and server predicates accept only a peer whose version string equals
     * PROTOCOL, so any other string is rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("eio_darksteel_backport", "main"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version)
    );

    public static void register() {
        // The discriminators 0 to 3 identify each message on the wire. They must stay unique, and
        // both sides must map each id to the same class.
        CHANNEL.messageBuilder(OpenDarkSteelInventoryPacket.class, 0)
                .encoder(OpenDarkSteelInventoryPacket::encode)
                .decoder(OpenDarkSteelInventoryPacket::decode)
                .consumerMainThread(OpenDarkSteelInventoryPacket::handle)
                .add();
        CHANNEL.messageBuilder(ToggleDarkSteelUpgradePacket.class, 1)
                .encoder(ToggleDarkSteelUpgradePacket::encode)
                .decoder(ToggleDarkSteelUpgradePacket::decode)
                .consumerMainThread(ToggleDarkSteelUpgradePacket::handle)
                .add();
        CHANNEL.messageBuilder(DarkSteelAirJumpPacket.class, 2)
                .encoder(DarkSteelAirJumpPacket::encode)
                .decoder(DarkSteelAirJumpPacket::decode)
                .consumerMainThread(DarkSteelAirJumpPacket::handle)
                .add();
        CHANNEL.messageBuilder(OpenPortableAnvilPacket.class, 3)
                .encoder(OpenPortableAnvilPacket::encode)
                .decoder(OpenPortableAnvilPacket::decode)
                .consumerMainThread(OpenPortableAnvilPacket::handle)
                .add();
    }

    /**
     * Private constructor, so the class holds only static members.
     */
    private ModNetworking() {
    }
}
