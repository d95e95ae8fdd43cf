/*
 * Dark steel axe that spends stack energy on block breaks and, with the FORK upgrade, tills
 * certain blocks when the standard axe use does nothing. A break first tries consumeEnergy and
 * falls back to the superclass behaviour when that is not possible. Right-click runs the
 * superclass action first and then the fork's tilling. Stacks carry the dark steel energy
 * capability and show upgrade lines in their tooltip.
 */
package com.example.eiodarksteelbackport.common.item.darksteel;

import com.example.eiodarksteelbackport.common.capability.DarkSteelEnergyProvider;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

public class BackportDarkSteelAxeItem extends AxeItem implements IDarkSteelBackportItem {
	public BackportDarkSteelAxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
		super(tier, attackDamage, attackSpeed, properties);
	}

	@Override
	public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
		// When level.f_46443_ is false, the block's m_60800_ value is not 0 and 80 energy can be
		// paid, energy is spent and super is skipped. Blocks whose value is exactly 0 never draw
		// energy.
		if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F && DarkSteelUpgradeStorage.consumeEnergy(stack, 80)) {
			return true;
		}
		return super.m_6813_(stack, level, state, pos, entity);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		InteractionResult axeResult = super.m_6225_(context);
		// If the superclass use reports m_19077_, its result is returned, so the fork never
		// replaces the standard axe action.
		if (axeResult.m_19077_()) {
			return axeResult;
		}

		ItemStack stack = context.m_43722_();
		if (!DarkSteelUpgradeStorage.has(stack, DarkSteelBackportUpgrades.FORK)) {
			return axeResult;
		}

		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		if (!level.m_8055_(pos.m_7494_()).m_60795_()) {
			return axeResult;
		}

		BlockState tilled = tillResult(level.m_8055_(pos));
		// When f_46443_ is true, no energy is taken and only the sound plays. On the other side 40
		// energy must be paid before the block changes; if payment fails, the axe result is
		// returned and nothing is tilled.
		if (tilled != null && (level.f_46443_ || DarkSteelUpgradeStorage.consumeEnergy(stack, 40))) {
			level.m_5594_(context.m_43723_(), pos, SoundEvents.f_11955_,
					SoundSource.BLOCKS, 1.0F, 1.0F);
			if (!level.f_46443_) {
				level.m_7731_(pos, tilled, 3);
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		return axeResult;
	}

	/**
	 * Returns null for any block outside the four checked. f_50440_, f_50493_ and f_152481_ all
	 * become f_50093_'s default state, and f_50546_ becomes f_50493_, which a second use then
	 * turns into f_50093_.
	 */
	private static BlockState tillResult(BlockState state) {
		if (state.m_60713_(Blocks.f_50440_)
				|| state.m_60713_(Blocks.f_50493_)
				|| state.m_60713_(Blocks.f_152481_)) {
			return Blocks.f_50093_.m_49966_();
		}
		if (state.m_60713_(Blocks.f_50546_)) {
			return Blocks.f_50493_.m_49966_();
		}
		return null;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// Upgrade lines go above the standard tooltip lines.
		DarkSteelUpgradeStorage.appendTooltip(stack, tooltip);
		super.m_7373_(stack, level, tooltip, flag);
	}

	@Override
	@Nullable
	public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		// One provider per stack, built from that stack; nbt is ignored.
		return new DarkSteelEnergyProvider(stack);
	}
}
