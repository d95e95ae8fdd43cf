// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_11677_ = new SoundEvent("item.armor.equip_netherite");
    public static final SoundEvent f_11955_ = new SoundEvent("item.hoe.till");
    public static final SoundEvent f_11671_ = new SoundEvent("block.anvil.use");

    private SoundEvents() {
    }
}
