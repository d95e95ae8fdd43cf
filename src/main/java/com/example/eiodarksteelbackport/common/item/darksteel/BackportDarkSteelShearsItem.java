/*
 * Vanilla shears that also carry Forge energy. A capability provider bound to each stack supplies
 * the energy, breaking a block draws on it on the server, and the tooltip puts the upgrade
 * storage's lines first.
 */
package com.example.eiodarksteelbackport.common.item.darksteel;

import com.example.eiodarksteelbackport.common.capability.DarkSteelEnergyProvider;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

/** Dark steel shears with energy capability for upgrade tier support. */
public class BackportDarkSteelShearsItem extends ShearsItem implements IDarkSteelBackportItem {

    public BackportDarkSteelShearsItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * On the server, when consumeEnergy(stack, 60) succeeds, this returns true without calling the
     * superclass, so the shears' own handling of the stack is skipped only when energy paid for
     * the block. On the client, or when that call fails, super runs as usual.
     */
    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entityLiving) {
        if (!level.f_46443_ && DarkSteelUpgradeStorage.consumeEnergy(stack, 60)) {
            return true;
        }
        return super.m_6813_(stack, level, state, pos, entityLiving);
    }

    /**
     * Upgrade lines are added before the superclass's, so they appear above them.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        DarkSteelUpgradeStorage.appendTooltip(stack, tooltip);
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Each stack gets its own provider built around it, so the energy belongs to that stack.
     */
    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new DarkSteelEnergyProvider(stack);
    }
}
