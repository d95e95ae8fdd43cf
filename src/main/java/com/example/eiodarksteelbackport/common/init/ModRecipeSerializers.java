/*
 * Registers one recipe serializer under the mod namespace. Recipes whose type is
 * eio_darksteel_backport:dark_steel_upgrade_smithing are read and written through
 * DarkSteelUpgradeSmithingRecipe.Serializer.
 */
package com.example.eiodarksteelbackport.common.init;

import com.example.eiodarksteelbackport.common.recipe.DarkSteelUpgradeSmithingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipeSerializers {
	public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
			DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "eio_darksteel_backport");

	public static final RegistryObject<RecipeSerializer<?>> DARK_STEEL_UPGRADE_SMITHING =
			RECIPE_SERIALIZERS.register("dark_steel_upgrade_smithing", DarkSteelUpgradeSmithingRecipe.Serializer::new);

	private ModRecipeSerializers() {
	}
}
