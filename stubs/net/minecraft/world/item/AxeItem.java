// Stand-in for Minecraft's AxeItem: strips logs.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ToolActions;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, BlockTags.MINEABLE_WITH_AXE, ToolActions.AXE_DIG, properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Only oak logs are stripped, and no durability or sound is spent, unlike Minecraft's axe.
        if (!level.m_8055_(context.m_8083_()).m_60713_(Blocks.OAK_LOG)) {
            return InteractionResult.PASS;
        }
        level.m_7731_(context.m_8083_(), Blocks.STRIPPED_OAK_LOG.m_49966_(), 11);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
