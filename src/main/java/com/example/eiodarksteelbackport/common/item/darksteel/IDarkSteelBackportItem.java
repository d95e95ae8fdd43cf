package com.example.eiodarksteelbackport.common.item.darksteel;

import net.minecraft.world.item.ItemStack;

/**
 * Marker interface for backport Dark Steel items.
 */
public interface IDarkSteelBackportItem {
    /** Whether this item accepts backport upgrades. Default true. */
    default boolean acceptsDarkSteelUpgrades(ItemStack stack) {
        // Implementers can override this to refuse upgrades for particular stacks.
        return true;
    }
}
