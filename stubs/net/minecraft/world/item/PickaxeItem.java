// Stand-in for Minecraft's PickaxeItem.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.ToolActions;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        // The attack damage and speed arguments are ignored here.
        super(tier, BlockTags.MINEABLE_WITH_PICKAXE, ToolActions.PICKAXE_DIG, properties);
    }
}
