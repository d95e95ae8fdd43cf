/*
 * Drives the Dark Steel pickaxe and axe upgrades through a server player and checks their effects:
 * spoon mining speed and shovel action, and explosive area mining with its penetration, carpeting
 * and depth variants and their energy cost. It also covers travel teleporting with its cooldown
 * and refusal rules, direct drops into the inventory, and fork tilling. Each scenario gets its
 * player from holding, which connects a fresh client and server pair and puts the tool in the main
 * hand. Tools come from TestSupport.darkSteel, whose second argument is the stored energy,
 * followed by upgrade id and level pairs.
 */
package com.example.eiodarksteelbackport;

import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.CARPETING;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.DEPTH;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.DIRECT;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.EMPOWERED;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.EXPLOSIVE;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.FORK;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.PENETRATION;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SPOON;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.TRAVEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;

import org.junit.jupiter.api.Test;

class ToolUpgradeTest {
    private static ServerPlayer holding(ItemStack tool) {
        // Every call makes a new connection, so the players and checks in one test do not share a
        // player.
        ServerPlayer player = TestSupport.connect().server;
        player.m_21008_(InteractionHand.MAIN_HAND, tool);
        return player;
    }

    /** Mines the middle of a 7x7x7 stone cube, facing south, and answers the cube's positions left empty. */
    private static List<BlockPos> explode(ItemStack pickaxe) {
        ServerPlayer player = holding(pickaxe);
        Level level = player.m_9236_();
        List<BlockPos> cube = new ArrayList<>();
        // x is the outer loop and z the inner one, so the returned list is ordered by x, then y,
        // then z; the exact-list assertion in the carpeting test depends on this order.
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    // x and z run from -3 to 3 and y from 57 to 63, giving 343 positions, enough
                    // that a 5x5x5 block around (0,60,0) stays inside the stone.
                    cube.add(new BlockPos(x, 60 + y, z));
                    level.m_7731_(cube.get(cube.size() - 1), Blocks.STONE.m_49966_(), 3);
                }
            }
        }
        // The centre is broken through the player's f_8941_, the same path the direct-drop test
        // uses for mining.
        player.f_8941_.m_9280_(new BlockPos(0, 60, 0));
        // The centre counts too, so 27 in the next test means the centre plus 26 others.
        return cube.stream().filter(pos -> level.m_8055_(pos).m_60795_()).toList();
    }

    @Test
    void spoonMinesShovelBlocksAtTierSpeedAndDigsAsAShovel() {
        ItemStack spoon = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 0, EMPOWERED, 1, SPOON, 1);
        ItemStack plain = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 0);
        // Empowered and spoon together give 8.0 on this block, while the bare pickaxe gets 1.0.
        assertEquals(8.0F, spoon.m_41691_(Blocks.f_50493_.m_49966_()));
        assertEquals(1.0F, plain.m_41691_(Blocks.f_50493_.m_49966_()));
        // The shovel action is granted only with spoon installed; the plain pickaxe refuses it.
        assertTrue(spoon.m_41720_().canPerformAction(spoon, ToolActions.SHOVEL_DIG));
        assertFalse(plain.m_41720_().canPerformAction(plain, ToolActions.SHOVEL_DIG));
    }

    @Test
    void explosiveBreaksTheBlocksAroundSpendingEnergyPerBlock() {
        ItemStack pickaxe = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 100000, EMPOWERED, 1, EXPLOSIVE, 1);
        assertEquals(27, explode(pickaxe).size());
        // The expected energy is 26 positions at 150 each plus all 27 at 80 each: 100000 - 3900 -
        // 2160 = 93940.
        assertEquals(100000 - 26 * 150 - 27 * 80, DarkSteelUpgradeStorage.getEnergy(pickaxe));
        // Penetration at level 2 raises the count from 27 to 45.
        assertEquals(45, explode(TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 100000, EMPOWERED, 1, EXPLOSIVE, 1, PENETRATION, 2)).size());
        // Explosive at level 2 clears 125 positions, as many as a 5x5x5 block holds.
        assertEquals(125, explode(TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 100000, EMPOWERED, 1, EXPLOSIVE, 2)).size());
        // With only 400 energy the count stops at 3, so stored energy, not the upgrade level, caps
        // the area.
        assertEquals(3, explode(TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 400, EMPOWERED, 1, EXPLOSIVE, 1)).size());
    }

    @Test
    void carpetingFlattensAndDepthPushesExplosiveMiningAwayFromThePlayer() {
        List<BlockPos> carpet = explode(TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 100000, EMPOWERED, 1, EXPLOSIVE, 1, CARPETING, 1));
        assertEquals(15, carpet.size());
        // Carpeting keeps every cleared position at the mined height y = 60 and within one block
        // of z = 0.
        assertTrue(carpet.stream().allMatch(pos -> pos.y() == 60 && Math.abs(pos.z()) <= 1));
        List<BlockPos> depth = explode(TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 100000, EMPOWERED, 1, EXPLOSIVE, 1, DEPTH, 1));
        // The javadoc has the player facing south (+z), so depth reaches (0,60,2) on the far side
        // and spares (0,60,-1) on the player's side.
        assertEquals(19, depth.size());
        assertTrue(depth.contains(new BlockPos(0, 60, 2)));
        assertFalse(depth.contains(new BlockPos(0, 60, -1)));
        List<BlockPos> both = explode(TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 100000, EMPOWERED, 1, EXPLOSIVE, 1, CARPETING, 1, DEPTH, 1));
        // With both upgrades only the line from the centre out to z = 2 is cleared, listed in the
        // cube's iteration order.
        assertEquals(List.of(new BlockPos(0, 60, 0), new BlockPos(0, 60, 1), new BlockPos(0, 60, 2)), both);
    }

    @Test
    void travelTeleportsToTheBlockLookedAtOrEightAheadThenCoolsDown() {
        ItemStack pickaxe = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 10000, EMPOWERED, 1, TRAVEL, 1);
        ServerPlayer player = holding(pickaxe);
        // A stone two blocks up the line of travel, at (0,1,5), gives the teleport a block to aim
        // at.
        player.m_9236_().m_7731_(new BlockPos(0, 1, 5), Blocks.STONE.m_49966_(), 3);
        player.setPos(0.5, 0, 0.5);
        player.f_8941_.useItem(player, player.m_9236_(), pickaxe, InteractionHand.MAIN_HAND);
        // The player lands one block short of the stone at z = 5 and at its height y = 1, keeping
        // the centred x of 0.5.
        assertEquals(List.of(0.5, 1.0, 4.5), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertTrue(player.m_36335_().m_41519_(pickaxe.m_41720_()));
        // One teleport costs 2500 of the 10000 stored.
        assertEquals(7500, DarkSteelUpgradeStorage.getEnergy(pickaxe));

        // The second use falls in the cooldown, and the unchanged energy shows it charged nothing.
        player.f_8941_.useItem(player, player.m_9236_(), pickaxe, InteractionHand.MAIN_HAND);
        assertEquals(7500, DarkSteelUpgradeStorage.getEnergy(pickaxe));

        // On a new connection without the stone, the teleport falls back to eight blocks ahead:
        // 0.5 + 8 = 8.5.
        ServerPlayer open = holding(pickaxe);
        open.setPos(0.5, 0, 0.5);
        open.f_8941_.useItem(open, open.m_9236_(), pickaxe, InteractionHand.MAIN_HAND);
        assertEquals(8.5, open.m_20189_(), 1.0E-6);
    }

    @Test
    void travelNeverTeleportsIntoSolidBlocks() {
        ItemStack pickaxe = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 10000, EMPOWERED, 1, TRAVEL, 1);
        ServerPlayer player = holding(pickaxe);
        player.setPos(0.5, 0, 0.5);
        // The stone sits at (0,0,8), the block an eight-block fallback would land the player's
        // feet in.
        player.m_9236_().m_7731_(new BlockPos(0, 0, 8), Blocks.STONE.m_49966_(), 3);
        player.f_8941_.useItem(player, player.m_9236_(), pickaxe, InteractionHand.MAIN_HAND);
        assertEquals(0.5, player.m_20189_());
        // The looked-at stone at (0,1,5) would give the same landing spot as before, but (0,2,4)
        // above that spot is now solid.
        player.m_9236_().m_7731_(new BlockPos(0, 1, 5), Blocks.STONE.m_49966_(), 3);
        player.m_9236_().m_7731_(new BlockPos(0, 2, 4), Blocks.STONE.m_49966_(), 3);
        player.f_8941_.useItem(player, player.m_9236_(), pickaxe, InteractionHand.MAIN_HAND);
        assertEquals(0.5, player.m_20189_());
        // Both refused attempts leave all 10000 energy in place.
        assertEquals(10000, DarkSteelUpgradeStorage.getEnergy(pickaxe));
    }

    @Test
    void directPutsTheMinedBlocksDropsIntoTheInventory() {
        ItemStack pickaxe = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 1000, EMPOWERED, 1, DIRECT, 1);
        ServerPlayer player = holding(pickaxe);
        Level level = player.m_9236_();
        BlockPos pos = new BlockPos(2, 0, 0);
        level.m_7731_(pos, Blocks.STONE.m_49966_(), 3);
        player.f_8941_.m_9280_(pos);
        // An item entity spawned at the mined block's centre is refused because its 3 items go
        // into the inventory instead.
        assertFalse(level.addFreshEntity(new ItemEntity(level, 2.5, 0.5, 0.5, new ItemStack(Items.f_42584_, 3))));
        // The 3 items land in slot 1.
        assertEquals(3, player.m_150109_().f_35974_.get(1).m_41613_());

        // Slots 2 to 35 are filled with full stacks of the same item, so only slot 1 has room
        // left: 61 more on top of its 3.
        for (int slot = 2; slot < 36; slot++) {
            player.m_150109_().f_35974_.set(slot, new ItemStack(Items.f_42584_, 64));
        }
        level.m_7731_(pos, Blocks.STONE.m_49966_(), 3);
        player.f_8941_.m_9280_(pos);
        ItemEntity rest = new ItemEntity(level, 2.5, 0.5, 0.5, new ItemStack(Items.f_42584_, 64));
        assertTrue(level.addFreshEntity(rest));
        // Of the 64 items, 61 fit into slot 1 and 64 - 61 = 3 stay on the entity, which is then
        // spawned.
        assertEquals(3, rest.m_32055_().m_41613_());
    }

    @Test
    void forkTillsGrassDirtAndPathAndTurnsCoarseDirtToDirtAfterTheAxesOwnUse() {
        ItemStack axe = TestSupport.darkSteel(ModItems.DARK_STEEL_AXE, 1000, EMPOWERED, 1, FORK, 1);
        ServerPlayer player = holding(axe);
        Level level = player.m_9236_();
        // The before and after lists pair up by index; the first four changes come from fork,
        // while the last, log to stripped log, is the axe's own use.
        List<Block> before = List.of(Blocks.f_50440_, Blocks.f_50493_, Blocks.f_152481_, Blocks.f_50546_, Blocks.OAK_LOG);
        List<Block> after = List.of(Blocks.f_50093_, Blocks.f_50093_, Blocks.f_50093_, Blocks.f_50493_, Blocks.STRIPPED_OAK_LOG);
        for (int i = 0; i < before.size(); i++) {
            BlockPos pos = new BlockPos(i, 0, 0);
            level.m_7731_(pos, before.get(i).m_49966_(), 3);
            // Each block is used from its top face, hit at the block's centre.
            axe.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos)));
            assertTrue(level.m_8055_(pos).m_60713_(after.get(i)));
        }
        // Only the four fork changes are charged, 40 each: 1000 - 160 = 840; the log stripping
        // costs no energy.
        assertEquals(1000 - 4 * 40, DarkSteelUpgradeStorage.getEnergy(axe));

        BlockPos covered = new BlockPos(0, 5, 0);
        level.m_7731_(covered, Blocks.f_50440_.m_49966_(), 3);
        // Stone is placed on the position from covered.m_7494_(), and the assertion below shows
        // the block under it is then left untilled.
        level.m_7731_(covered.m_7494_(), Blocks.STONE.m_49966_(), 3);
        axe.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(covered), Direction.UP, covered)));
        assertTrue(level.m_8055_(covered).m_60713_(Blocks.f_50440_));
    }
}
