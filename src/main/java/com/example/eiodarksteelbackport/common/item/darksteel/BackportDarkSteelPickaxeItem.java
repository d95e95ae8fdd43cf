/*
 * Dark steel pickaxe that spends 80 energy on qualifying block breaks, as the axe does. With the
 * SPOON upgrade it also works as a shovel: on blocks tagged BlockTags.f_144283_ its m_8102_ value
 * is at least the tier's m_6624_, and it accepts ToolActions.SHOVEL_DIG. Stacks carry the energy
 * capability and upgrade tooltip.
 */
package com.example.eiodarksteelbackport.common.item.darksteel;

import com.example.eiodarksteelbackport.common.capability.DarkSteelEnergyProvider;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

public class BackportDarkSteelPickaxeItem extends PickaxeItem implements IDarkSteelBackportItem {
	public BackportDarkSteelPickaxeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
		super(tier, attackDamage, attackSpeed, properties);
	}

	@Override
	public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
		// Paying 80 energy when f_46443_ is false and m_60800_ is not 0 skips super; otherwise the
		// superclass handles the break.
		if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F && DarkSteelUpgradeStorage.consumeEnergy(stack, 80)) {
			return true;
		}
		return super.m_6813_(stack, level, state, pos, entity);
	}

	@Override
	public float m_8102_(ItemStack stack, BlockState state) {
		if (DarkSteelUpgradeStorage.has(stack, DarkSteelBackportUpgrades.SPOON)
				&& state.m_204336_(BlockTags.f_144283_)) {
			// Math.max keeps the higher value, so SPOON can raise what super returns for tagged
			// blocks but never lower it.
			return Math.max(super.m_8102_(stack, state), DarkSteelTiers.DARK_STEEL.m_6624_());
		}
		return super.m_8102_(stack, state);
	}

	@Override
	public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
		// && binds tighter than ||, so the expression means super's answer OR (SPOON installed AND
		// the action is SHOVEL_DIG). Without the upgrade, only the superclass's actions are
		// allowed.
		return super.canPerformAction(stack, toolAction)
				|| DarkSteelUpgradeStorage.has(stack, DarkSteelBackportUpgrades.SPOON)
				&& toolAction == ToolActions.SHOVEL_DIG;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// Upgrade lines are placed above the standard tooltip lines.
		DarkSteelUpgradeStorage.appendTooltip(stack, tooltip);
		super.m_7373_(stack, level, tooltip, flag);
	}

	@Override
	@Nullable
	public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		// A fresh provider is given this stack; the nbt argument is unused.
		return new DarkSteelEnergyProvider(stack);
	}
}
