// Stand-in for Minecraft's ServerPlayer, connected to the client player it serves.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public LocalPlayer client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /**
     * Hands the message straight to the linked client player's method, where Minecraft sends a
     * packet to the client.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (client != null) {
            client.m_5661_(message, actionBar);
        } else {
            super.m_5661_(message, actionBar);
        }
    }

    private int nextContainerId() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /**
     * Only assigns the new menu. Minecraft's openMenu also closes the open container, sends the
     * open-screen packet, initialises the menu and answers empty when createMenu gives null,
     * whereas here the id is answered regardless.
     */
    public OptionalInt openMenu(MenuProvider provider) {
        int id = nextContainerId();
        containerMenu = provider.createMenu(id, m_150109_(), this);
        return OptionalInt.of(id);
    }
}
