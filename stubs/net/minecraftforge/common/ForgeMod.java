// Stand-in for Forge's ForgeMod.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = new RegistryObject<>(
            new ResourceLocation("forge", "step_height_addition"), new Attribute("forge.step_height", 0.0D));

    private ForgeMod() {
    }
}
