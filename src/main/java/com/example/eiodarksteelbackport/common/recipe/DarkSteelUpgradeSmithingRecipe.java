/*
 * A smithing recipe with no fixed ingredients or result, where every check is computed from the
 * table's stacks. upgradeFor reads slot 0 as the upgrade template, slot 1 as the Dark Steel base
 * and slot 2 as the addition, and both matches and assemble go through it. The per-slot template,
 * base and addition tests judge single stacks. The serializer carries only the id, so the JSON and
 * network forms build the same recipe.
 */
package com.example.eiodarksteelbackport.common.recipe;

import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;
import com.example.eiodarksteelbackport.common.init.ModRecipeSerializers;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeDefinition;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeItem;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.google.gson.JsonObject;

import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;

/** Smithing: an activated upgrade item (template) installs its upgrade on a Dark Steel item (base) for its ingredient (addition). */
public class DarkSteelUpgradeSmithingRecipe implements SmithingRecipe {
    private final ResourceLocation id;

    public DarkSteelUpgradeSmithingRecipe(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public boolean matches(Container container, Level level) {
        return upgradeFor(container).isPresent();
    }

    @Override
    public ItemStack assemble(Container container, RegistryAccess registryAccess) {
        return upgradeFor(container).map(definition -> {
            // The base is copied, so the stack in the table is left as it is and the result keeps
            // the base's data plus the applied upgrade.
            ItemStack result = container.getItem(1).m_41777_();
            DarkSteelUpgradeStorage.apply(result, definition);
            return result;
        }).orElse(ItemStack.f_41583_);
    }

    // The result depends on the table's contents.
    @Override
    public ItemStack getResultItem(RegistryAccess registryAccess) {
        return ItemStack.f_41583_;
    }

    /**
     * Answers empty unless all three checks pass: slot 0 is a DarkSteelUpgradeItem that the Ender
     * IO registry reports as an upgrade, canApply accepts that definition on slot 1, and the
     * definition's install ingredient accepts slot 2. The definition is taken from the template
     * item itself.
     */
    private static Optional<DarkSteelUpgradeDefinition> upgradeFor(Container container) {
        ItemStack template = container.getItem(0);
        if (!(template.m_41720_() instanceof DarkSteelUpgradeItem upgradeItem) || !isTemplate(template)) {
            return Optional.empty();
        }
        DarkSteelUpgradeDefinition definition = upgradeItem.definition();
        if (!DarkSteelUpgradeStorage.canApply(container.getItem(1), definition)
                || !definition.installIngredient().test(container.getItem(2))) {
            return Optional.empty();
        }
        return Optional.of(definition);
    }

    private static boolean isTemplate(ItemStack stack) {
        return stack.m_41720_() instanceof DarkSteelUpgradeItem && DarkSteelUpgradeRegistry.instance().hasUpgrade(stack);
    }

    @Override
    public boolean isTemplateIngredient(ItemStack stack) {
        return isTemplate(stack);
    }

    @Override
    public boolean isBaseIngredient(ItemStack stack) {
        return DarkSteelUpgradeStorage.isDarkSteel(stack);
    }

    @Override
    public boolean isAdditionIngredient(ItemStack stack) {
        // Any definition's ingredient counts here, not only the one for the template in the table,
        // so a stack can pass this slot test and still fail matches.
        return DarkSteelBackportUpgrades.definitions().stream().anyMatch(definition -> definition.installIngredient().test(stack));
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipeSerializers.DARK_STEEL_UPGRADE_SMITHING.get();
    }

    public static class Serializer implements RecipeSerializer<DarkSteelUpgradeSmithingRecipe> {
        @Override
        public DarkSteelUpgradeSmithingRecipe fromJson(ResourceLocation id, JsonObject json) {
            // The JSON body is ignored; the recipe holds nothing but the id it is given.
            return new DarkSteelUpgradeSmithingRecipe(id);
        }

        @Override
        public DarkSteelUpgradeSmithingRecipe fromNetwork(ResourceLocation id, FriendlyByteBuf buffer) {
            return new DarkSteelUpgradeSmithingRecipe(id);
        }

        /**
         * Writes nothing, matching fromNetwork, which reads nothing.
         */
        @Override
        public void toNetwork(FriendlyByteBuf buffer, DarkSteelUpgradeSmithingRecipe recipe) {
        }
    }
}
