// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_144283_ = new TagKey<>(new ResourceLocation("minecraft", "mineable/shovel"));
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = new TagKey<>(new ResourceLocation("minecraft", "mineable/pickaxe"));
    public static final TagKey<Block> MINEABLE_WITH_AXE = new TagKey<>(new ResourceLocation("minecraft", "mineable/axe"));

    private BlockTags() {
    }
}
