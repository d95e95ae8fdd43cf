/*
 * Tests the armor upgrades: each builds a dark steel piece with TestSupport.darkSteel (item,
 * starting energy, then upgrade and level pairs), equips it, drives it through ExampleHost ticks,
 * posted Forge events or direct updates, and checks effects, attributes, motion and the energy
 * left on the stack. The tests set fields on the level and players, such as game time, daylight,
 * ground and water state, and read back the sounds the level has played. Energy checks compare
 * exact totals, so each one pins the per-tick or per-event cost of an upgrade.
 */
package com.example.eiodarksteelbackport;

import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.EMPOWERED;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.GLIDER;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.JUMP;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.NIGHT_VISION;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.PADDING;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SOLAR;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SOUND_DETECTOR;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SPEED;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.STEP_ASSIST;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SWIM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.example.eiodarksteelbackport.example.ExampleHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

import org.junit.jupiter.api.Test;

class ArmorUpgradeTest {
    /**
     * Calls TestSupport.connect() on every use and puts the stack into the given slot on the
     * server-side player it returns.
     */
    private static ServerPlayer wearing(EquipmentSlot slot, ItemStack stack) {
        ServerPlayer player = TestSupport.connect().server;
        player.setItemSlot(slot, stack);
        return player;
    }

    @Test
    void nightVisionAppliesWhileEnabledAndCharged() {
        // The helmet starts with 100 energy and holds Empowered 1 and Night Vision 1.
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 100, EMPOWERED, 1, NIGHT_VISION, 1);
        ServerPlayer player = wearing(EquipmentSlot.HEAD, helmet);
        ExampleHost.tick(player);
        assertNotNull(player.getEffect(MobEffects.f_19611_));
        // A single tick takes 100 down to 96, so that tick costs 4 energy.
        assertEquals(96, DarkSteelUpgradeStorage.getEnergy(helmet));
        DarkSteelUpgradeStorage.toggle(helmet, NIGHT_VISION);
        // After the toggle, the same stack goes onto a second player, so an effect left from the
        // first player's tick cannot satisfy the null check.
        ServerPlayer other = wearing(EquipmentSlot.HEAD, helmet);
        ExampleHost.tick(other);
        assertNull(other.getEffect(MobEffects.f_19611_));
    }

    @Test
    void solarChargesWornHeldAndInventoryItemsOnlyInDaylightUnderOpenSky() {
        // Both items start empty; the pickaxe sits at inventory index 5 instead of being worn or
        // held.
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0, EMPOWERED, 1, SOLAR, 1);
        ItemStack pickaxe = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 0, EMPOWERED, 1);
        ServerPlayer player = wearing(EquipmentSlot.HEAD, helmet);
        player.m_150109_().f_35974_.set(5, pickaxe);
        Level level = player.m_9236_();
        // The game time advances by one on each of the 40 ticks.
        for (level.gameTime = 0; level.gameTime < 40; level.gameTime++) {
            ExampleHost.tick(player);
        }
        // Only the total of 20 and a positive pickaxe share are checked, so the split between the
        // two items is not fixed by this test.
        assertEquals(20, DarkSteelUpgradeStorage.getEnergy(helmet) + DarkSteelUpgradeStorage.getEnergy(pickaxe));
        assertTrue(DarkSteelUpgradeStorage.getEnergy(pickaxe) > 0);

        // A stone block at (0, 5, 0) covers the sky for one tick, then night with the block
        // removed runs a second tick; the total staying at 20 shows neither tick charges.
        level.m_7731_(new BlockPos(0, 5, 0), Blocks.STONE.m_49966_(), 3);
        ExampleHost.tick(player);
        level.day = false;
        level.m_7731_(new BlockPos(0, 5, 0), Blocks.AIR.m_49966_(), 3);
        ExampleHost.tick(player);
        assertEquals(20, DarkSteelUpgradeStorage.getEnergy(helmet) + DarkSteelUpgradeStorage.getEnergy(pickaxe));
    }

    @Test
    void soundDetectorMakesMonstersWithinSixteenBlocksGlowEveryTwentyTicks() {
        // The helmet starts with 100 energy and holds Sound Detector 1.
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 100, EMPOWERED, 1, SOUND_DETECTOR, 1);
        ServerPlayer player = wearing(EquipmentSlot.HEAD, helmet);
        Monster near = new Monster(player.m_9236_());
        // The near monster is 10 blocks away along x and the far one is 30, on either side of the
        // sixteen-block range in the test name.
        near.setPos(10, 0, 0);
        Monster far = new Monster(player.m_9236_());
        far.setPos(30, 0, 0);
        player.m_9236_().addFreshEntity(near);
        player.m_9236_().addFreshEntity(far);
        // The first tick does not make the near monster glow.
        ExampleHost.tick(player);
        assertNull(near.getEffect(MobEffects.f_19619_));
        // f_19797_ is set to 19 before the second tick, and only after that tick does the near
        // monster glow.
        player.f_19797_ = 19;
        ExampleHost.tick(player);
        assertNotNull(near.getEffect(MobEffects.f_19619_));
        assertNull(far.getEffect(MobEffects.f_19619_));
        // The two ticks together take 100 down to 75; the test does not show how that cost splits
        // between them.
        assertEquals(75, DarkSteelUpgradeStorage.getEnergy(helmet));
    }

    @Test
    void paddingLowersTheVolumeOfSoundsNearThePaddedPlayer() {
        // The first sound plays while the helmet has no Padding, giving an unchanged baseline.
        ServerPlayer player = wearing(EquipmentSlot.HEAD, TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0));
        Level level = player.m_9236_();
        level.m_5594_(null, new BlockPos(2, 0, 0), SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0F, 1.0F);
        player.setItemSlot(EquipmentSlot.HEAD, TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0, PADDING, 1));
        level.m_5594_(null, new BlockPos(2, 0, 0), SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0F, 1.0F);
        // This sound is 40 blocks away along x, far from the padded player.
        level.m_5594_(null, new BlockPos(40, 0, 0), SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0F, 1.0F);
        // playedSounds keeps play order: index 0 is unpadded at 1.0, index 1 is padded and near at
        // 0.35, and index 2 is padded but far at 1.0.
        assertEquals(1.0F, level.playedSounds.get(0).getNewVolume());
        assertEquals(0.35F, level.playedSounds.get(1).getNewVolume(), 1.0E-6);
        assertEquals(1.0F, level.playedSounds.get(2).getNewVolume());
    }

    @Test
    void leggingsSpeedScalesWithSpeedAndEmpoweredAndStopsWhenOffOrEmpty() {
        // The leggings start with 1000 energy and hold Empowered 3 and Speed 2.
        ItemStack leggings = TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 1000, EMPOWERED, 3, SPEED, 2);
        ServerPlayer player = wearing(EquipmentSlot.LEGS, leggings);
        // Horizontal velocity is set before the tick, so the player counts as moving.
        player.m_20334_(0.2, 0, 0);
        ExampleHost.tick(player);
        // Expected speed is 0.1 × (1 + 0.30 × 1.5) = 0.145 against a base of 0.1.
        assertEquals(0.1 * (1 + 0.30 * 1.5), player.m_21051_(Attributes.f_22279_).getValue(), 1.0E-9);
        // One tick of the speed bonus costs 16 energy, taking 1000 to 984.
        assertEquals(984, DarkSteelUpgradeStorage.getEnergy(leggings));
        DarkSteelUpgradeStorage.toggle(leggings, SPEED);
        ExampleHost.tick(player);
        // Back at the base 0.1 after toggling off, so the next tick takes the bonus away instead
        // of leaving it on the attribute.
        assertEquals(0.1, player.m_21051_(Attributes.f_22279_).getValue(), 1.0E-9);
        DarkSteelUpgradeStorage.toggle(leggings, SPEED);
        // Speed is on again but energy is 0, and the attribute still stays at the base value.
        DarkSteelUpgradeStorage.setEnergy(leggings, 0);
        ExampleHost.tick(player);
        assertEquals(0.1, player.m_21051_(Attributes.f_22279_).getValue(), 1.0E-9);
    }

    @Test
    void jumpBootsJumpHigherAndStopFallDamageAboveThreeBlocksForEnergy() {
        // The boots start with 1000 energy and hold Jump 1.
        ItemStack boots = TestSupport.darkSteel(ModItems.DARK_STEEL_BOOTS, 1000, EMPOWERED, 1, JUMP, 1);
        ServerPlayer player = wearing(EquipmentSlot.FEET, boots);
        player.m_20334_(0, 0.42, 0);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
        // The jump event raises 0.42 to 0.48 and costs 150 energy, taking 1000 to 850.
        assertEquals(0.48, player.m_20184_().f_82480_, 1.0E-9);
        assertEquals(850, DarkSteelUpgradeStorage.getEnergy(boots));
        // A 5-block fall is cancelled to distance 0 for 375 energy, taking 850 to 475.
        LivingFallEvent fall = new LivingFallEvent(player, 5.0F);
        MinecraftForge.EVENT_BUS.post(fall);
        assertEquals(0.0F, fall.getDistance());
        assertEquals(475, DarkSteelUpgradeStorage.getEnergy(boots));
        // A fall of exactly 3 blocks is left untouched, so only falls above three blocks are
        // reduced.
        LivingFallEvent shortFall = new LivingFallEvent(player, 3.0F);
        MinecraftForge.EVENT_BUS.post(shortFall);
        assertEquals(3.0F, shortFall.getDistance());
        // With 475 energy left, a 10-block fall keeps its full distance.
        LivingFallEvent costly = new LivingFallEvent(player, 10.0F);
        MinecraftForge.EVENT_BUS.post(costly);
        assertEquals(10.0F, costly.getDistance());
    }

    @Test
    void jumpTwoGivesTwoAirJumpsFromTheJumpKeyThroughThePacket() {
        LocalPlayer client = TestSupport.connect();
        ServerPlayer player = client.server;
        // The boots start with 2000 energy and hold Jump 2; they are equipped through the client.
        ItemStack boots = TestSupport.equip(client, EquipmentSlot.FEET, TestSupport.darkSteel(ModItems.DARK_STEEL_BOOTS, 2000, EMPOWERED, 1, JUMP, 2));
        // One server tick and one client tick run while the player is still on the ground.
        ExampleHost.tick(player);
        ExampleHost.tickClient();
        // Both sides are marked airborne so every press that follows counts as a jump in the air.
        player.onGround = false;
        client.onGround = false;
        double[] velocities = new double[3];
        // Each press resets the fall speed to -0.3, holds the jump key for one client tick,
        // releases it on the next, then runs a server tick so the press is acted on before the
        // velocity is read.
        for (int press = 0; press < 3; press++) {
            player.m_20334_(0, -0.3, 0);
            Minecraft.m_91087_().f_91066_.f_92089_.setDown(true);
            ExampleHost.tickClient();
            Minecraft.m_91087_().f_91066_.f_92089_.setDown(false);
            ExampleHost.tickClient();
            ExampleHost.tick(client);
            velocities[press] = player.m_20184_().f_82480_;
        }
        // The first air jump gives 0.50 and the second 0.58, while the third leaves -0.3, so Jump
        // 2 allows two air jumps.
        assertEquals(0.50, velocities[0], 1.0E-9);
        assertEquals(0.58, velocities[1], 1.0E-9);
        assertEquals(-0.3, velocities[2], 1.0E-9);
        // The two jumps cost 300 and then 450, leaving 1250 of 2000.
        assertEquals(2000 - 300 - 450, DarkSteelUpgradeStorage.getEnergy(boots));
    }

    @Test
    void stepAssistRaisesStepHeightWhileChargedAndSwimGivesDolphinsGrace() {
        // The boots hold 100 energy with Jump, Step Assist and Swim, all at level 1.
        ItemStack boots = TestSupport.darkSteel(ModItems.DARK_STEEL_BOOTS, 100, EMPOWERED, 1, JUMP, 1, STEP_ASSIST, 1, SWIM, 1);
        LocalPlayer client = TestSupport.connect();
        ServerPlayer player = client.server;
        TestSupport.equip(client, EquipmentSlot.FEET, boots);
        // The player is put in water so the swim effect can apply on the next tick.
        player.inWater = true;
        ExampleHost.tick(player);
        ExampleHost.tick(client);
        // While charged, the step height is 1.0023.
        assertEquals(1.0023F, player.m_274421_());
        assertNotNull(player.getEffect(MobEffects.f_19593_));
        DarkSteelUpgradeStorage.setEnergy(boots, 0);
        // The emptied boots are equipped again so both sides see the zero-energy stack before the
        // next ticks; both then fall back to a step height of 0.6.
        TestSupport.equip(client, EquipmentSlot.FEET, boots);
        ExampleHost.tick(player);
        ExampleHost.tick(client);
        assertEquals(0.6F, player.m_274421_());
        assertEquals(0.6F, client.m_274421_());
    }

    @Test
    void gliderSlowsTheFallAndElytraFliesWhileEnabledAndCharged() {
        // The chestplate starts with 100 energy and holds Glider 1.
        ItemStack glider = TestSupport.darkSteel(ModItems.DARK_STEEL_CHESTPLATE, 100, EMPOWERED, 1, GLIDER, 1);
        ServerPlayer player = wearing(EquipmentSlot.CHEST, glider);
        player.onGround = false;
        // The player is airborne and falling at -0.8 before a single tick.
        player.m_20334_(0, -0.8, 0);
        ExampleHost.tick(player);
        // That tick slows the fall to -0.05 and costs 8 energy, taking 100 to 92.
        assertEquals(-0.05, player.m_20184_().f_82480_, 1.0E-9);
        assertEquals(92, DarkSteelUpgradeStorage.getEnergy(glider));

        // Glider 2 on 70 energy is tested through updateFallFlying calls instead of full ticks.
        ItemStack elytra = TestSupport.darkSteel(ModItems.DARK_STEEL_CHESTPLATE, 70, EMPOWERED, 1, GLIDER, 2);
        player.setItemSlot(EquipmentSlot.CHEST, elytra);
        player.fallFlying = true;
        for (int tick = 0; tick < 40; tick++) {
            player.updateFallFlying();
        }
        // 40 update calls take 70 down to 30, and m_21255_ then reads false.
        assertEquals(30, DarkSteelUpgradeStorage.getEnergy(elytra));
        assertFalse(player.m_21255_());

        // With 1000 energy, fall flying set again survives an update, and turning Glider off makes
        // the next update end it.
        DarkSteelUpgradeStorage.setEnergy(elytra, 1000);
        player.fallFlying = true;
        player.updateFallFlying();
        assertTrue(player.m_21255_());
        DarkSteelUpgradeStorage.toggle(elytra, GLIDER);
        player.updateFallFlying();
        assertFalse(player.m_21255_());
    }
}
