/*
 * Tests dark steel items end to end: tooltips, the energy and item-storage capabilities, energy
 * limits tied to the Empowered level, and the agreement between upgrades stored in NBT and those
 * seen through the Ender IO upgrade capability. It also covers charged armor absorbing damage,
 * charged tools spending energy instead of durability and digging faster, and an Ender IO dark
 * steel sword getting the same upgrade handling, including ender man hits and drops sent straight
 * into the inventory. Each test builds stacks with TestSupport.darkSteel and checks exact energy
 * totals, so the costs they assert are pinned values.
 */
package com.example.eiodarksteelbackport;

import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.DIRECT;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.EMPOWERED;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.INVENTORY;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.NIGHT_VISION;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SOLAR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enderio.armory.common.capability.DarkSteelUpgradeable;
import com.enderio.base.common.init.EIOCapabilities;
import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.item.darksteel.DarkSteelTiers;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.BackportDarkSteelUpgrade;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeDefinition;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.example.eiodarksteelbackport.example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class DarkSteelItemTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Adds the amounts of every modifier for the attribute in that slot; a slot with none gives an
     * empty collection and a sum of 0.
     */
    private static double sum(ItemStack stack, EquipmentSlot slot, Attribute attribute) {
        return stack.getAttributeModifiers(slot).get(attribute).stream().mapToDouble(AttributeModifier::amount).sum();
    }

    @Test
    void darkSteelTooltipShowsUpgradesApplicableOnesSlotsEnergyAndStorage() {
        List<String> helmet = TestSupport.tooltip(TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 500, EMPOWERED, 1, NIGHT_VISION, 1));
        // Empowered 1 and Night Vision use 2 of the helmet's 5 upgrade slots, and the energy line
        // shows a 100000 maximum at Empowered 1.
        assertEquals(List.of("Dark Steel Helmet", "Upgrades:", "  Empowered 1", "  Night Vision", "Applicable upgrades:", "  Empowered 2",
                "  Solar 1", "  Sound Detector", "  Padding", "Upgrade slots: 2 used of 5 (3 free)", "Energy: 500 / 100000 FE"), helmet);
        List<String> leggings = TestSupport.tooltip(TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0, INVENTORY, 2));
        assertEquals("Extra inventory slots: 18", leggings.get(leggings.size() - 1));
        // Shears already at Empowered 4 are not offered Empowered 5.
        assertFalse(TestSupport.tooltip(TestSupport.darkSteel(ModItems.DARK_STEEL_SHEARS, 0, EMPOWERED, 4)).contains("  Empowered 5"));
    }

    @Test
    void empoweredItemsOfferEnergyWithinTierLimitsAndLeggingsOfferTheirStorage() {
        ItemStack plain = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 0);
        // Without Empowered there is no energy capability, but the upgrade capability is still
        // present.
        assertFalse(plain.getCapability(ForgeCapabilities.ENERGY).isPresent());
        assertTrue(plain.getCapability(EIOCapabilities.DARK_STEEL_UPGRADABLE).isPresent());

        ItemStack pickaxe = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 0, EMPOWERED, 2);
        IEnergyStorage energy = pickaxe.getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow();
        // At Empowered 2 the maximum is 150000; each receive call is limited to 1500, and a
        // simulated receive stores nothing.
        assertEquals(150000, energy.getMaxEnergyStored());
        assertEquals(1500, energy.receiveEnergy(5000, true));
        assertEquals(0, energy.getEnergyStored());
        assertEquals(1500, energy.receiveEnergy(5000, false));
        assertEquals(1500, DarkSteelUpgradeStorage.getEnergy(pickaxe));
        assertEquals(1000, energy.extractEnergy(1000, false));
        // Only 500 is left after the first extract, so asking for 5000 returns 500.
        assertEquals(500, energy.extractEnergy(5000, false));
        DarkSteelUpgradeStorage.setEnergy(pickaxe, 149000);
        // From 149000, only 1000 fits below the 150000 maximum.
        assertEquals(1000, energy.receiveEnergy(1500, false));
        assertEquals(150000, energy.getEnergyStored());

        for (int level = 1; level <= 3; level++) {
            ItemStack leggings = TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0, INVENTORY, level);
            IItemHandler storage = leggings.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
            assertEquals(9 * level, storage.getSlots());
            // Each Inventory level adds 9 slots; the item goes into the slot whose index equals
            // the level, and a copy of the stack reads it back, showing the contents are kept in
            // NBT.
            storage.insertItem(level, new ItemStack(Items.f_42584_, 5), false);
            IItemHandler reloaded = leggings.copy().getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
            assertEquals(5, reloaded.getStackInSlot(level).m_41613_());
        }
    }

    @Test
    void energyIsClampedToTheTierAndNotSpentWithoutEmpowered() {
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0);
        // Without Empowered, setEnergy stores 0, while 500 written straight into the NBT can be
        // read back but cannot be spent.
        DarkSteelUpgradeStorage.setEnergy(helmet, 500);
        assertEquals(0, DarkSteelUpgradeStorage.getEnergy(helmet));
        helmet.m_41784_().m_128405_(DarkSteelUpgradeStorage.ENERGY, 500);
        assertFalse(DarkSteelUpgradeStorage.consumeEnergy(helmet, 10));
        assertEquals(500, DarkSteelUpgradeStorage.getEnergy(helmet));

        // Energy set under Empowered 2 reads back as 100000 once the level drops to 1.
        DarkSteelUpgradeStorage.setLevel(helmet, EMPOWERED, 2);
        DarkSteelUpgradeStorage.setEnergy(helmet, 140000);
        DarkSteelUpgradeStorage.setLevel(helmet, EMPOWERED, 1);
        assertEquals(100000, DarkSteelUpgradeStorage.getEnergy(helmet));
        // Spending exactly the full 100000 succeeds, and one more unit fails.
        assertFalse(DarkSteelUpgradeStorage.consumeEnergy(helmet, 100001));
        assertTrue(DarkSteelUpgradeStorage.consumeEnergy(helmet, 100000));
    }

    @Test
    void installedDefinitionsFollowTheNbtWhereItDisagreesWithTheCapability() {
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0, EMPOWERED, 1, NIGHT_VISION, 1);
        // Removing the upgrade through the storage class leaves a single upgrade in the
        // capability's view, in the tooltip and in the installed definitions.
        DarkSteelUpgradeStorage.remove(helmet, NIGHT_VISION);
        assertEquals(1, DarkSteelUpgradeable.getUpgrades(helmet).size());
        assertEquals(List.of("Dark Steel Helmet", "Upgrades:", "  Empowered 1", "Applicable upgrades:"), TestSupport.tooltip(helmet).subList(0, 4));
        assertEquals(0, DarkSteelUpgradeStorage.getLevel(helmet, NIGHT_VISION));
        assertEquals(List.of(EMPOWERED), DarkSteelUpgradeStorage.getInstalledDefinitions(helmet).stream().map(DarkSteelUpgradeDefinition::id).toList());

        // Adding Solar 2 through the capability shows up on the storage side as level 2, listed
        // after Empowered, with two slots used.
        DarkSteelUpgradeable.addUpgrade(helmet, new BackportDarkSteelUpgrade(DarkSteelBackportUpgrades.byIdAndLevel(SOLAR, 2).orElseThrow()));
        assertEquals(2, DarkSteelUpgradeStorage.getLevel(helmet, SOLAR));
        assertEquals(List.of(EMPOWERED, SOLAR), DarkSteelUpgradeStorage.getInstalledDefinitions(helmet).stream().map(DarkSteelUpgradeDefinition::id).toList());
        assertEquals(2, DarkSteelUpgradeStorage.getInstalledUpgradeSlotCount(helmet));
    }

    @Test
    void chargedEmpoweredArmorAddsItsBonusAndAbsorbsDamageForEnergy() {
        ItemStack charged = TestSupport.darkSteel(ModItems.DARK_STEEL_CHESTPLATE, 1000, EMPOWERED, 1);
        ItemStack empty = TestSupport.darkSteel(ModItems.DARK_STEEL_CHESTPLATE, 0, EMPOWERED, 1);
        // Charge adds 2.0 to the first attribute (8.0 charged, 6.0 empty); modifiers only apply in
        // the chest slot.
        assertEquals(8.0, sum(charged, EquipmentSlot.CHEST, Attributes.f_22284_));
        assertEquals(2.0, sum(charged, EquipmentSlot.CHEST, Attributes.f_22285_));
        assertEquals(6.0, sum(empty, EquipmentSlot.CHEST, Attributes.f_22284_));
        assertEquals(0.0, sum(charged, EquipmentSlot.HEAD, Attributes.f_22284_));

        ServerPlayer player = TestSupport.connect().server;
        player.setItemSlot(EquipmentSlot.CHEST, charged);
        LivingDamageEvent hit = new LivingDamageEvent(player, new DamageSource(null), 10.0F);
        MinecraftForge.EVENT_BUS.post(hit);
        // A 10-point hit is reduced to 8.75 and costs 325 energy.
        assertEquals(8.75F, hit.getAmount(), 1.0E-4);
        assertEquals(1000 - 325, DarkSteelUpgradeStorage.getEnergy(charged));
        player.setItemSlot(EquipmentSlot.CHEST, empty);
        LivingDamageEvent unprotected = new LivingDamageEvent(player, new DamageSource(null), 10.0F);
        MinecraftForge.EVENT_BUS.post(unprotected);
        // An Empowered chestplate with no energy leaves the damage unchanged.
        assertEquals(10.0F, unprotected.getAmount());
    }

    @Test
    void chargedToolsSpendEnergyInsteadOfDurabilityAndMineFaster() {
        ServerPlayer player = TestSupport.connect().server;
        List<RegistryObject<Item>> tools = List.of(ModItems.DARK_STEEL_PICKAXE, ModItems.DARK_STEEL_AXE, ModItems.DARK_STEEL_SHOVEL, ModItems.DARK_STEEL_SHEARS);
        // Per-block energy cost for the tool at the same index: 80, 80, 60, 60.
        List<Integer> costs = List.of(80, 80, 60, 60);
        for (int i = 0; i < tools.size(); i++) {
            for (int energy : new int[] {1000, 0}) {
                ItemStack tool = TestSupport.darkSteel(tools.get(i), energy, EMPOWERED, 1);
                player.m_21008_(InteractionHand.MAIN_HAND, tool);
                // Stone is placed again on each pass because the previous break removed it.
                player.m_9236_().m_7731_(POS, Blocks.STONE.m_49966_(), 3);
                assertTrue(player.f_8941_.m_9280_(POS));
                // With 1000 energy the cost comes out of energy and durability is untouched; at 0
                // energy the tool takes 1 damage instead.
                assertEquals(energy == 0 ? 0 : energy - costs.get(i), DarkSteelUpgradeStorage.getEnergy(tool));
                assertEquals(energy == 0 ? 1 : 0, tool.getDamageValue());
            }
        }
        ItemStack shears = TestSupport.darkSteel(ModItems.DARK_STEEL_SHEARS, 1000, EMPOWERED, 1);
        player.m_21008_(InteractionHand.MAIN_HAND, shears);
        player.m_9236_().m_7731_(POS, Blocks.f_50034_.m_49966_(), 3);
        assertTrue(player.f_8941_.m_9280_(POS));
        // The shears spend 60 on this block too, taking 1000 to 940.
        assertEquals(940, DarkSteelUpgradeStorage.getEnergy(shears));
        assertEquals(0, shears.getDamageValue());

        ItemStack pickaxe = TestSupport.darkSteel(ModItems.DARK_STEEL_PICKAXE, 1000, EMPOWERED, 1);
        player.m_21008_(InteractionHand.MAIN_HAND, pickaxe);
        // A charged pickaxe digs at 14 with Empowered 1 and at 20 with Empowered 5; at 0 energy it
        // falls back to the tier speed of 8.
        assertEquals(14.0F, player.getDigSpeed(Blocks.STONE.m_49966_(), POS));
        DarkSteelUpgradeStorage.setLevel(pickaxe, EMPOWERED, 5);
        assertEquals(20.0F, player.getDigSpeed(Blocks.STONE.m_49966_(), POS));
        DarkSteelUpgradeStorage.setEnergy(pickaxe, 0);
        assertEquals(8.0F, player.getDigSpeed(Blocks.STONE.m_49966_(), POS));

        ItemStack bow = TestSupport.darkSteel(ModItems.DARK_STEEL_BOW, 1000, EMPOWERED, 1);
        // A bow call with 0 use ticks costs 120, taking 1000 to 880.
        bow.m_41720_().m_5551_(bow, player.m_9236_(), player, 0);
        assertEquals(880, DarkSteelUpgradeStorage.getEnergy(bow));
    }

    @Test
    void enderIoDarkSteelSwordGetsTheCapabilityTooltipBonusesPearlsAndDirectDrops() {
        TestSupport.connect();
        // The sword is registered only when missing, so running this test again does not register
        // the id twice.
        if (ForgeRegistries.ITEMS.getValue(DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD) == null) {
            ForgeRegistries.ITEMS.register(DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD,
                    new SwordItem(DarkSteelTiers.DARK_STEEL, 3, -2.4F, new Item.Properties()));
        }
        ItemStack sword = new ItemStack(ForgeRegistries.ITEMS.getValue(DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD));
        assertTrue(sword.getCapability(EIOCapabilities.DARK_STEEL_UPGRADABLE).isPresent());
        DarkSteelUpgradeStorage.setLevel(sword, EMPOWERED, 1);
        DarkSteelUpgradeStorage.setLevel(sword, DIRECT, 1);
        DarkSteelUpgradeStorage.setEnergy(sword, 5000);
        List<String> tooltip = TestSupport.tooltip(sword);
        // The tooltip shows the sword's energy and the Empowered bonus line.
        assertTrue(tooltip.containsAll(List.of("Energy: 5000 / 100000 FE", "Empowered bonus: +1.0 attack damage, +0.4 attack speed")));

        ServerPlayer player = TestSupport.connect().server;
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        ExampleHost.tick(player);
        // After a tick, the two attribute values include the +1.0 and +0.4 bonuses listed in the
        // tooltip.
        assertEquals(2.0, player.m_21051_(Attributes.f_22281_).getValue(), 1.0E-9);
        assertEquals(4.4, player.m_21051_(Attributes.f_22283_).getValue(), 1.0E-9);

        EnderMan enderMan = new EnderMan(player.m_9236_());
        // Hitting an ender man costs 750, taking 5000 to 4250, and marks it persistent.
        MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(enderMan, new DamageSource(player), 5.0F));
        assertEquals(4250, DarkSteelUpgradeStorage.getEnergy(sword));
        assertTrue(enderMan.persistenceRequired);

        List<ItemEntity> drops = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(enderMan, new DamageSource(player), drops, 0));
        // With an empty drop list, the handler still puts an item at inventory index 1 and charges
        // 100 energy.
        assertTrue(drops.isEmpty());
        assertTrue(player.m_150109_().f_35974_.get(1).m_150930_(Items.f_42584_));
        assertEquals(4150, DarkSteelUpgradeStorage.getEnergy(sword));

        // Index 1 has room for one more item and every other inventory index from 1 to 35 is full,
        // so only 1 of the 2 dropped items fits and 1 stays in the drop.
        for (int slot = 1; slot < 36; slot++) {
            player.m_150109_().f_35974_.set(slot, new ItemStack(Items.f_42584_, slot == 1 ? 63 : 64));
        }
        drops.add(new ItemEntity(player.m_9236_(), 0, 0, 0, new ItemStack(Items.f_42584_, 2)));
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(enderMan, new DamageSource(player), drops, 0));
        assertEquals(1, drops.get(0).m_32055_().m_41613_());
    }
}
