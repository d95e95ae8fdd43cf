/*
 * Defines the dark steel tool tier as a single enum constant whose constructor stores the numbers
 * the game reads through the Tier interface. Each overriding method returns one stored field
 * unchanged, so stats change only at the constant's argument list. The repair ingredient is built
 * from the forge:ingots/dark_steel item tag, but only when it is first requested rather than when
 * the enum is initialised.
 */
package com.example.eiodarksteelbackport.common.item.darksteel;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Dark steel tool tier for the backport items.
 */
public enum DarkSteelTiers implements Tier {
    /**
     * Arguments in constructor order: uses 2000, speed 8.0, attack damage bonus 3.0, level 3,
     * enchantment value 25. DarkSteelItemTest reads the speed back as the 8.0 dig speed of an
     * uncharged pickaxe.
     */
    DARK_STEEL(2000, 8.0f, 3.0f, 3, 25, () -> Ingredient.m_204132_(ItemTags.create(new ResourceLocation("forge", "ingots/dark_steel"))));

    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final int level;
    private final int enchantmentValue;
    /**
     * Holds the supplier without running it, so the tag lookup happens on the first call of
     * m_6282_ and not during enum initialisation.
     */
    private final LazyLoadedValue<Ingredient> repairIngredient;

    private DarkSteelTiers(int uses, float speed, float attackDamageBonus, int level, int enchantmentValue,
            Supplier<Ingredient> repairIngredient) {
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.level = level;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return attackDamageBonus;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public Ingredient m_6282_() {
        return repairIngredient.m_13971_();
    }
}
