/*
 * Item slots an upgrade can apply to, plus three wildcards that targetsItem expands.
 */
package com.example.eiodarksteelbackport.common.item.darksteel.upgrade;

public enum DarkSteelTarget {
    HELMET,
    CHESTPLATE,
    LEGGINGS,
    BOOTS,
    PICKAXE,
    AXE,
    SHOVEL,
    SWORD,
    SHEARS,
    BOW,
    ANY_ARMOR,
    ANY_TOOL,
    ANY_DARK_STEEL
}
