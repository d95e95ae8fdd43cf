// Stand-in for Minecraft's Items: plain items, registered under their field names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41859_ = register("f_41859_");
    public static final Item f_41869_ = register("f_41869_");
    public static final Item f_41870_ = register("f_41870_");
    public static final Item f_41996_ = register("f_41996_");
    public static final Item f_41999_ = register("f_41999_");
    public static final Item f_42009_ = register("f_42009_");
    public static final Item f_42094_ = register("f_42094_");
    public static final Item f_42108_ = register("f_42108_");
    public static final Item f_42130_ = register("f_42130_");
    public static final Item f_42146_ = register("f_42146_");
    public static final Item f_42152_ = register("f_42152_");
    public static final Item f_42389_ = register("f_42389_");
    public static final Item f_42392_ = register("f_42392_");
    public static final Item f_42398_ = register("f_42398_");
    public static final Item f_42451_ = register("f_42451_");
    public static final Item f_42460_ = register("f_42460_");
    public static final Item f_42584_ = register("f_42584_");
    public static final Item f_42589_ = register("f_42589_");
    public static final Item f_42682_ = register("f_42682_");
    public static final Item f_42686_ = register("f_42686_");
    public static final Item f_42714_ = register("f_42714_");
    public static final Item f_42741_ = register("f_42741_");
    public static final Item f_42754_ = register("f_42754_");

    private Items() {
    }

    private static Item register(String name) {
        // Every entry is a plain Item with a 64 stack limit and its field name as registry path;
        // Minecraft's items carry their own names and properties.
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
