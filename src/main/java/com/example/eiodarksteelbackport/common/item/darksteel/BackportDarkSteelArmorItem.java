/*
 * Dark steel armor piece whose stats and flight depend on upgrade data that
 * DarkSteelUpgradeStorage reads from the stack. With EMPOWERED installed and energy left, the
 * piece adds flat bonuses to two attributes on top of the material's. GLIDER at level 2 or more,
 * when enabled, allows elytra-style flight that is paid for in energy while gliding. Each stack
 * gets a DarkSteelEnergyProvider capability, and its tooltip lists upgrades above the standard
 * lines.
 */
package com.example.eiodarksteelbackport.common.item.darksteel;

import com.example.eiodarksteelbackport.common.capability.DarkSteelEnergyProvider;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

public class BackportDarkSteelArmorItem extends ArmorItem implements IDarkSteelBackportItem {
	/**
	 * One UUID per armor type, indexed by the ordinal of m_266204_(). Each worn piece therefore
	 * adds its own modifier, and the bonuses stack instead of colliding. The type enum's ordinals
	 * must stay within these four entries.
	 */
	private static final UUID[] POWERED_ARMOR_UUIDS = {
			UUID.fromString("9a99d940-67ec-43d5-8fa3-6c4ad25f2321"),
			UUID.fromString("e0e7332e-d61a-420e-b392-a0576f98dd37"),
			UUID.fromString("f4c7c91b-7e03-49e8-bcd4-bdf4c6935f0b"),
			UUID.fromString("bb20a9a7-64c9-4079-93dc-1558c9a8d5cf")
	};
	/**
	 * A separate set of four UUIDs, so a piece's toughness modifier never shares an id with its
	 * armor modifier.
	 */
	private static final UUID[] POWERED_TOUGHNESS_UUIDS = {
			UUID.fromString("9325a3ef-538b-4cd2-9072-f6f32354f061"),
			UUID.fromString("6aa28994-0f45-4204-9ee5-33e11f452a4c"),
			UUID.fromString("a9642e40-c1f7-4f65-82bf-d5f938950b09"),
			UUID.fromString("1261d8b7-9695-4388-b49c-5e89e06b8594")
	};

	public BackportDarkSteelArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
		super(material, type, properties);
	}

	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
		// The leggings slot uses texture layer 2 and every other slot uses layer 1.
		return "eio_darksteel_backport:textures/models/armor/dark_steel_layer_" + (slot == EquipmentSlot.LEGS ? "2" : "1") + ".png";
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// Upgrade lines are added before super's call, so they appear above the standard tooltip
		// lines.
		DarkSteelUpgradeStorage.appendTooltip(stack, tooltip);
		super.m_7373_(stack, level, tooltip, flag);
	}

	@Override
	@Nullable
	public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		// A new provider is made for each stack and given that stack; the nbt argument is not
		// used.
		return new DarkSteelEnergyProvider(stack);
	}

	@Override
	public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
		Multimap<Attribute, AttributeModifier> base = super.getAttributeModifiers(slot, stack);
		// Returns base unchanged unless slot matches the slot of this item's armor type, EMPOWERED
		// is at level 1 or more, and the stack has energy above zero.
		if (slot != m_266204_().m_266308_()
				|| DarkSteelUpgradeStorage.getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED) <= 0
				|| DarkSteelUpgradeStorage.getEnergy(stack) <= 0) {
			return base;
		}

		// Builds a new map holding every base entry plus the two bonuses below.
		ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
		builder.putAll(base);
		int index = m_266204_().ordinal();
		// Example: an empowered chestplate gets +2.0 here from poweredArmorBonus and +1.0 on the
		// second attribute. A helmet, leggings or boots gets +1.0 on each.
		builder.put(Attributes.f_22284_, new AttributeModifier(POWERED_ARMOR_UUIDS[index],
				"Dark Steel powered armor bonus", poweredArmorBonus(), AttributeModifier.Operation.ADDITION));
		builder.put(Attributes.f_22285_, new AttributeModifier(POWERED_TOUGHNESS_UUIDS[index],
				"Dark Steel powered toughness bonus", 1.0D, AttributeModifier.Operation.ADDITION));
		return builder.build();
	}

	@Override
	public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
		// Flight needs glider level 2 or higher and the upgrade enabled, so level 1 alone never
		// allows it.
		return DarkSteelUpgradeStorage.getLevel(stack, DarkSteelBackportUpgrades.GLIDER) >= 2
				&& DarkSteelUpgradeStorage.isEnabled(stack, DarkSteelBackportUpgrades.GLIDER);
	}

	@Override
	public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
		// Returning false ends the flight, so disabling the glider mid-flight stops gliding at
		// once.
		if (!DarkSteelUpgradeStorage.isEnabled(stack, DarkSteelBackportUpgrades.GLIDER)) {
			return false;
		}
		// Energy is charged once every 20 flight ticks, 40 each time. Ticks 0, 20 and 40 each draw
		// 40, and if any of these charges fails, the flight ends.
		if (flightTicks % 20 == 0) {
			if (!DarkSteelUpgradeStorage.consumeEnergy(stack, 40)) {
				return false;
			}
		}
		return true;
	}

	private double poweredArmorBonus() {
		return m_266204_() == ArmorItem.Type.CHESTPLATE ? 2.0D : 1.0D;
	}
}
