// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block AIR = new Block(0.0F, false);
    public static final Block STONE = new Block(1.5F, true, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block f_50034_ = new Block(0.0F, false);
    public static final Block OAK_LOG = new Block(2.0F, true, BlockTags.MINEABLE_WITH_AXE);
    public static final Block STRIPPED_OAK_LOG = new Block(2.0F, true, BlockTags.MINEABLE_WITH_AXE);
    public static final Block f_50440_ = new Block(0.6F, true, BlockTags.f_144283_);
    public static final Block f_50493_ = new Block(0.5F, true, BlockTags.f_144283_);
    public static final Block f_152481_ = new Block(0.65F, true, BlockTags.f_144283_);
    public static final Block f_50546_ = new Block(0.5F, true, BlockTags.f_144283_);
    public static final Block f_50093_ = new Block(0.6F, true, BlockTags.f_144283_);
    public static final Block f_50752_ = new Block(-1.0F, true);

    private Blocks() {
    }
}
