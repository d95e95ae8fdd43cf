// Stand-in for Minecraft's GuiGraphics: fills rectangles into an image.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

public class GuiGraphics {
    public final BufferedImage image;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
    }

    /**
     * Overwrites pixels with the raw ARGB value and draws nothing when x1 > x2; Minecraft's fill
     * blends by alpha, applies the pose and swaps reversed corners.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        for (int x = Math.max(0, x1); x < Math.min(image.getWidth(), x2); x++) {
            for (int y = Math.max(0, y1); y < Math.min(image.getHeight(), y2); y++) {
                image.setRGB(x, y, color);
            }
        }
    }
}
