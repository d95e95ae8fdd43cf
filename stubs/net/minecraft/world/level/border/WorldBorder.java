// Stand-in for Minecraft's WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public double size = 59999968.0D;

    /**
     * The center is fixed at the origin in this stub, unlike Minecraft, whose border center can be
     * moved.
     */
    public boolean m_61937_(BlockPos pos) {
        return Math.abs(pos.x() + 0.5D) < size / 2.0D && Math.abs(pos.z() + 0.5D) < size / 2.0D;
    }
}
