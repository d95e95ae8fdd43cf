// Stand-in for Minecraft's ServerPlayerGameMode: breaking blocks and using items as the server does.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Fires the break event, calls the held item's m_6813_ and sets air. Minecraft's destroyBlock
     * also checks the game mode and the tool, drops the block's items and experience, and calls
     * mineBlock only outside creative.
     */
    public boolean m_9280_(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        ItemStack tool = player.m_21205_();
        if (!tool.m_41619_()) {
            tool.m_41720_().m_6813_(tool, level, state, pos, player);
        }
        level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        return true;
    }

    /**
     * Skips Minecraft's spectator and cooldown checks and discards the stack that use returns,
     * where Minecraft puts it into the hand.
     */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) {
            return InteractionResult.PASS;
        }
        return stack.m_41720_().m_7203_(level, player, hand).result();
    }
}
