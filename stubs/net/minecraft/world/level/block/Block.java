// Stand-in for Minecraft's Block: a destroy time, whether it collides, and its tags.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float destroyTime;
    public final boolean solid;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    /**
     * Tags are fixed at construction here, while Minecraft loads block tags from data packs.
     */
    @SafeVarargs
    public Block(float destroyTime, boolean solid, TagKey<Block>... tags) {
        this.destroyTime = destroyTime;
        this.solid = solid;
        this.tags = Set.of(tags);
    }

    public BlockState m_49966_() {
        return defaultState;
    }
}
