// Stand-in for Minecraft's ShovelItem.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.ToolActions;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        // The attack damage and speed arguments are ignored here.
        super(tier, BlockTags.f_144283_, ToolActions.SHOVEL_DIG, properties);
    }
}
