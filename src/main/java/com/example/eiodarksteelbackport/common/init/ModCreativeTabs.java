/*
 * Registers one creative-mode tab under the mod's namespace. Its contents come from
 * ModItems.ORDERED_ITEMS, so items are listed in the order ModItems registered them.
 */
package com.example.eiodarksteelbackport.common.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
			DeferredRegister.create(Registries.f_279569_, "eio_darksteel_backport");

	public static final RegistryObject<CreativeModeTab> DARK_STEEL = CREATIVE_MODE_TABS.register("dark_steel",
			() -> CreativeModeTab.builder()
					.m_257941_(Component.m_237115_("itemGroup.eio_darksteel_backport.dark_steel"))
					.m_257737_(() -> ModItems.DARK_STEEL_HELMET.get().m_7968_())
					.m_257501_((parameters, output) -> ModItems.ORDERED_ITEMS.forEach(item -> output.m_246326_(item.get())))
					.m_257652_());

	private ModCreativeTabs() {
	}
}
