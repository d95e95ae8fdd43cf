// Stand-in for Minecraft's BowItem: releasing it spends durability (no arrows here).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!level.f_46443_) {
            stack.hurtAndBreak(1);
        }
    }
}
