// Stand-in for Minecraft's DiggerItem: fast on its own blocks, one durability per block mined.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;

public class DiggerItem extends Item {
    private final Tier tier;
    private final TagKey<Block> blocks;
    private final ToolAction action;

    /**
     * No attack damage or attack speed modifiers are kept; Minecraft's digger items give them in
     * the main hand.
     */
    public DiggerItem(Tier tier, TagKey<Block> blocks, ToolAction action, Item.Properties properties) {
        super(properties.m_41503_(tier.m_6609_()));
        this.tier = tier;
        this.blocks = blocks;
        this.action = action;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return state.m_204336_(blocks) ? tier.m_6624_() : 1.0F;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) {
            stack.hurtAndBreak(1);
        }
        return true;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return toolAction == action;
    }
}
