// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * Minecraft's defaults are 0.7 speed and 2.0 damage; these are player base values.
     */
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.1D);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 1.0D);
    public static final Attribute f_22283_ = new Attribute("generic.attack_speed", 4.0D);
    public static final Attribute f_22284_ = new Attribute("generic.armor", 0.0D);
    public static final Attribute f_22285_ = new Attribute("generic.armor_toughness", 0.0D);

    private Attributes() {
    }
}
