// Stand-in for Minecraft's AbstractContainerScreen: the menu, its size and position on screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T f_97732_;
    protected final Component title;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97731_;
    protected int f_97735_;
    protected int f_97736_;
    public int width;
    public int height;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        this.f_97732_ = menu;
        this.title = title;
    }

    public T getMenu() {
        return f_97732_;
    }

    /**
     * Sets the size and centres the image directly; Minecraft's init also takes the Minecraft
     * instance and calls the screen's own init hook, which subclasses override, and no such hook
     * runs here.
     */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.f_97735_ = (width - f_97726_) / 2;
        this.f_97736_ = (height - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /**
     * Draws only the background layer; Minecraft's render also draws slots, labels, widgets and
     * the carried item.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
    }

    /**
     * One flat fill; Minecraft draws a gradient when a level is loaded and the menu background
     * texture otherwise.
     */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, width, height, 0xC0101010);
    }

    /**
     * Empty here; Minecraft draws the tooltip of the hovered slot's item.
     */
    public void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
