/*
 * Declares every item of the mod in one DeferredRegister and records each RegistryObject in
 * ORDERED_ITEMS in declaration order; the creative tab reads that list. Armor, tools, shears and
 * bow start from the same properties built by darkSteelProps. After the fields, the static block
 * bootstraps the upgrade definitions and registers one upgrade item per definition. All
 * registrations here go through item(), which keeps ORDERED_ITEMS complete.
 */
package com.example.eiodarksteelbackport.common.init;

import com.example.eiodarksteelbackport.common.item.darksteel.BackportDarkSteelArmorItem;
import com.example.eiodarksteelbackport.common.item.darksteel.BackportDarkSteelAxeItem;
import com.example.eiodarksteelbackport.common.item.darksteel.BackportDarkSteelBowItem;
import com.example.eiodarksteelbackport.common.item.darksteel.BackportDarkSteelPickaxeItem;
import com.example.eiodarksteelbackport.common.item.darksteel.BackportDarkSteelShearsItem;
import com.example.eiodarksteelbackport.common.item.darksteel.BackportDarkSteelShovelItem;
import com.example.eiodarksteelbackport.common.item.darksteel.DarkSteelArmorMaterials;
import com.example.eiodarksteelbackport.common.item.darksteel.DarkSteelTiers;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "eio_darksteel_backport");
	/**
	 * Mutable list filled only while this class initialises: first the fields in textual order,
	 * then the upgrade items from the static block.
	 */
	public static final List<RegistryObject<? extends Item>> ORDERED_ITEMS = new ArrayList<>();

	public static final RegistryObject<Item> DARK_STEEL_HELMET = item("dark_steel_helmet",
			() -> new BackportDarkSteelArmorItem(DarkSteelArmorMaterials.DARK_STEEL, ArmorItem.Type.HELMET, darkSteelProps()));
	public static final RegistryObject<Item> DARK_STEEL_CHESTPLATE = item("dark_steel_chestplate",
			() -> new BackportDarkSteelArmorItem(DarkSteelArmorMaterials.DARK_STEEL, ArmorItem.Type.CHESTPLATE, darkSteelProps()));
	public static final RegistryObject<Item> DARK_STEEL_LEGGINGS = item("dark_steel_leggings",
			() -> new BackportDarkSteelArmorItem(DarkSteelArmorMaterials.DARK_STEEL, ArmorItem.Type.LEGGINGS, darkSteelProps()));
	public static final RegistryObject<Item> DARK_STEEL_BOOTS = item("dark_steel_boots",
			() -> new BackportDarkSteelArmorItem(DarkSteelArmorMaterials.DARK_STEEL, ArmorItem.Type.BOOTS, darkSteelProps()));

	public static final RegistryObject<Item> DARK_STEEL_PICKAXE = item("dark_steel_pickaxe",
			() -> new BackportDarkSteelPickaxeItem(DarkSteelTiers.DARK_STEEL, 1, -2.8F, darkSteelProps()));
	public static final RegistryObject<Item> DARK_STEEL_AXE = item("dark_steel_axe",
			() -> new BackportDarkSteelAxeItem(DarkSteelTiers.DARK_STEEL, 5.0F, -3.0F, darkSteelProps()));
	public static final RegistryObject<Item> DARK_STEEL_SHOVEL = item("dark_steel_shovel",
			() -> new BackportDarkSteelShovelItem(DarkSteelTiers.DARK_STEEL, 1.5F, -3.0F, darkSteelProps()));
	public static final RegistryObject<Item> DARK_STEEL_SHEARS = item("dark_steel_shears",
			() -> new BackportDarkSteelShearsItem(darkSteelProps().m_41503_(2384)));
	public static final RegistryObject<Item> DARK_STEEL_BOW = item("dark_steel_bow",
			() -> new BackportDarkSteelBowItem(darkSteelProps().m_41503_(768)));
	public static final RegistryObject<Item> DARK_STEEL_UPGRADE_BLANK = item("dark_steel_upgrade_blank",
			() -> new Item(new Item.Properties()));

	static {
		// Java runs static blocks after the field initialisers above, so the upgrade items come
		// after all fixed items in ORDERED_ITEMS. bootstrap is called before definitions() is
		// read.
		DarkSteelBackportUpgrades.bootstrap();
		// Each definition's itemName becomes the registry path, and DeferredRegister rejects a
		// repeated name. Upgrade items use fresh properties with m_41487_(1) rather than
		// darkSteelProps.
		DarkSteelBackportUpgrades.definitions().forEach(definition -> item(definition.itemName(),
				() -> new DarkSteelUpgradeItem(definition, new Item.Properties().m_41487_(1))));
	}

	/**
	 * Returns a new Properties object on each call. Callers such as the shears and bow can chain
	 * extra settings without affecting other items.
	 */
	private static Item.Properties darkSteelProps() {
		return new Item.Properties().m_41486_();
	}

	/**
	 * The supplier is not run here; DeferredRegister calls it when the item registry event fires.
	 * Adding the object to ORDERED_ITEMS at the same moment is what fixes the tab order.
	 */
	private static RegistryObject<Item> item(String name, Supplier<? extends Item> supplier) {
		RegistryObject<Item> object = ITEMS.register(name, supplier);
		ORDERED_ITEMS.add(object);
		return object;
	}

	private ModItems() {
	}
}
