// Stand-in for Minecraft's ShearsItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ShearsItem extends Item {
    public ShearsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        // Fire blocks also spend durability here, unlike Minecraft's shears.
        if (!level.f_46443_) {
            stack.hurtAndBreak(1);
        }
        return true;
    }
}
