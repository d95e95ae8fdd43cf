/*
 * Dark steel bow that takes 120 energy whenever m_5551_ runs with level.f_46443_ false, then runs
 * the superclass behaviour. Stacks get the dark steel energy capability and upgrade lines in their
 * tooltip.
 */
package com.example.eiodarksteelbackport.common.item.darksteel;

import com.example.eiodarksteelbackport.common.capability.DarkSteelEnergyProvider;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

public class BackportDarkSteelBowItem extends BowItem implements IDarkSteelBackportItem {
	public BackportDarkSteelBowItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
		if (!level.f_46443_) {
			// The result of consumeEnergy is not checked, so super runs whether or not the energy
			// was available.
			DarkSteelUpgradeStorage.consumeEnergy(stack, 120);
		}
		super.m_5551_(stack, level, livingEntity, timeLeft);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// Upgrade lines are added before super's, so they sit above the standard lines.
		DarkSteelUpgradeStorage.appendTooltip(stack, tooltip);
		super.m_7373_(stack, level, tooltip, flag);
	}

	@Override
	@Nullable
	public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		// Each stack gets its own provider, built from that stack.
		return new DarkSteelEnergyProvider(stack);
	}
}
