// Stand-in for Minecraft's Minecraft client: its player, options and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public AbstractContainerScreen<?> screen;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        // The screen is always sized 427 by 240 here, where Minecraft passes the window's scaled
        // size, and a null screen throws here, while Minecraft's setScreen accepts null.
        screen.init(427, 240);
    }
}
