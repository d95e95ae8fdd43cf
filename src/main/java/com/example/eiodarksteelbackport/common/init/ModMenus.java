/*
 * Registers the mod's single menu type. IForgeMenuType.create lets the client factory
 * DarkSteelInventoryMenu::client receive the extra buffer data the server sends when it opens the
 * menu, along with the window id and player inventory.
 */
package com.example.eiodarksteelbackport.common.init;

import com.example.eiodarksteelbackport.common.menu.DarkSteelInventoryMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
	public static final DeferredRegister<MenuType<?>> MENUS =
			DeferredRegister.create(ForgeRegistries.MENU_TYPES, "eio_darksteel_backport");

	public static final RegistryObject<MenuType<DarkSteelInventoryMenu>> DARK_STEEL_INVENTORY =
			MENUS.register("dark_steel_inventory", () -> IForgeMenuType.create(DarkSteelInventoryMenu::client));

	private ModMenus() {
	}
}
