/*
 * Screen for the dark steel inventory menu. It sizes itself from the menu's storage slot count and
 * draws a flat panel and slot frames with filled rectangles instead of a texture.
 */
package com.example.eiodarksteelbackport.client.gui;

import com.example.eiodarksteelbackport.common.menu.DarkSteelInventoryMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class DarkSteelInventoryScreen extends AbstractContainerScreen<DarkSteelInventoryMenu> {
    public DarkSteelInventoryScreen(DarkSteelInventoryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Rows of nine, rounded up and at least one. For example, 20 slots gives ceil(2.22) = 3
        // rows and a height of 114 + 54 = 168, while 0 slots still gives 1 row and a height of
        // 132.
        int rows = Math.max(1, (int)Math.ceil(menu.storageSlots() / 9.0D));
        this.f_97726_ = 176;
        this.f_97727_ = 114 + rows * 18;
        // Kept 94 above the bottom edge, so it moves down as storage rows are added.
        this.f_97731_ = this.f_97727_ - 94;
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Three nested fills give an outer border, a 3-pixel bevel and a darker inner face, all
        // offset by f_97735_ and f_97736_.
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xFF202326);
        graphics.m_280509_(this.f_97735_ + 3, this.f_97736_ + 3, this.f_97735_ + this.f_97726_ - 3, this.f_97736_ + this.f_97727_ - 3, 0xFF2D3237);
        graphics.m_280509_(this.f_97735_ + 4, this.f_97736_ + 4, this.f_97735_ + this.f_97726_ - 4, this.f_97736_ + this.f_97727_ - 4, 0xFF181A1D);
        for (int i = 0; i < this.f_97732_.f_38839_.size(); i++) {
            int x = this.f_97735_ + this.f_97732_.f_38839_.get(i).f_40220_;
            int y = this.f_97736_ + this.f_97732_.f_38839_.get(i).f_40221_;
            // A frame one pixel larger on every side, 18 by 18, with the 16 by 16 slot face
            // painted over it for every slot in the menu.
            graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF51565C);
            graphics.m_280509_(x, y, x + 16, y + 16, 0xFF16181A);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ is called before the superclass render and m_280072_ after it, and this order
        // decides what is drawn beneath and above the container contents.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
