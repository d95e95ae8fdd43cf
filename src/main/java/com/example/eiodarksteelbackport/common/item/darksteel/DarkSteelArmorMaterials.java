/*
 * Defines one armor material whose values come from fixed per-type tables. Durability is a base
 * value for each armor type multiplied by the constant's multiplier. Protection comes from the map
 * given to the constant. The repair ingredient is borrowed lazily from the matching dark steel
 * tool tier. The other getters return constructor arguments unchanged, apart from the name, which
 * gets the mod's namespace.
 */
package com.example.eiodarksteelbackport.common.item.darksteel;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Dark steel armor material for the backport items.
 */
public enum DarkSteelArmorMaterials implements ArmorMaterial {
    /**
     * With multiplier 37, durability works out to boots 13×37=481, leggings 555, chestplate 592
     * and helmet 407. Protection is 2/5/6/2, toughness is 1.0 and knockback resistance is 0.05.
     */
    DARK_STEEL("dark_steel", 37, Map.of(
            ArmorItem.Type.BOOTS, 2,
            ArmorItem.Type.LEGGINGS, 5,
            ArmorItem.Type.CHESTPLATE, 6,
            ArmorItem.Type.HELMET, 2), 15, SoundEvents.f_11677_, 1.0f, 0.05f, DarkSteelTiers.DARK_STEEL::m_6282_);

    /**
     * These are shared base durabilities for every constant, and m_266425_ scales them.
     */
    private static final EnumMap<ArmorItem.Type, Integer> DURABILITY_BY_TYPE = new EnumMap<>(ArmorItem.Type.class);
    static {
        DURABILITY_BY_TYPE.put(ArmorItem.Type.BOOTS, 13);
        DURABILITY_BY_TYPE.put(ArmorItem.Type.LEGGINGS, 15);
        DURABILITY_BY_TYPE.put(ArmorItem.Type.CHESTPLATE, 16);
        DURABILITY_BY_TYPE.put(ArmorItem.Type.HELMET, 11);
    }

    private final String name;
    private final int durabilityMultiplier;
    private final Map<ArmorItem.Type, Integer> protectionByType;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final LazyLoadedValue<Ingredient> repairIngredient;

    private DarkSteelArmorMaterials(String name, int durabilityMultiplier, Map<ArmorItem.Type, Integer> protectionByType, int enchantmentValue,
            SoundEvent equipSound, float toughness, float knockbackResistance, Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protectionByType = protectionByType;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        // Wrapping the supplier means the tier's ingredient is first requested when m_6230_ is
        // called, and the result is then reused. Building the enum does not depend on
        // DarkSteelTiers.
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // The type is looked up in both the base table and the multiplier path, so the result is
        // only defined for the four types put in the static block.
        return DURABILITY_BY_TYPE.get(type) * durabilityMultiplier;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return protectionByType.get(type);
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        return repairIngredient.m_13971_();
    }

    @Override
    public String m_6082_() {
        // For DARK_STEEL this gives "eio_darksteel_backport:dark_steel".
        return "eio_darksteel_backport:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
