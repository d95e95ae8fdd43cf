/*
 * Holds one level of a dark steel upgrade; all levels of an upgrade share the id and differ in
 * level, item name and install XP cost. Targets, prerequisites and conflicts are sets of slots and
 * upgrade ids, and implemented decides whether registerWithEnderIO and registerItemUpgrades
 * include the entry.
 */
package com.example.eiodarksteelbackport.common.item.darksteel.upgrade;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public record DarkSteelUpgradeDefinition(ResourceLocation id,
                                         String itemName,
                                         String translationKey,
                                         int level,
                                         int maxLevel,
                                         int installXpCost,
                                         Ingredient installIngredient,
                                         Set<DarkSteelTarget> targets,
                                         Set<ResourceLocation> prerequisites,
                                         Set<ResourceLocation> conflicts,
                                         boolean implemented) {
}
