// Stand-in for Forge's NetworkHooks: opens the server menu, then the client menu from the extra data and its registered screen.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        int id = player.openMenu(provider).getAsInt();
        AbstractContainerMenu menu = player.containerMenu;
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        extraData.accept(buffer);
        LocalPlayer client = player.client;
        // The client menu is built at once in this call, while Forge sends an open-screen packet
        // for the client to handle.
        AbstractContainerMenu clientMenu = menu.getType().create(id, client.m_150109_(), buffer);
        client.containerMenu = clientMenu;
        Minecraft.m_91087_().setScreen(MenuScreens.create(clientMenu, client.m_150109_(), provider.getDisplayName()));
    }
}
