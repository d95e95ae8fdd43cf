// Stand-in for Minecraft's LocalPlayer, connected to its server player and sharing its UUID.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final ServerPlayer server;

    public LocalPlayer(Level level, ServerPlayer server) {
        super(level);
        this.server = server;
        server.client = this;
        m_20084_(server.m_20148_());
    }
}
