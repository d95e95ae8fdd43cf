/*
 * Exercises the upgrade items: right-click activation with its level cost, the creative and
 * repeat-use rules, the tooltip lines, smithing-table installation with its network round trip,
 * and the portable-anvil path. It also tests the ordering rules of
 * DarkSteelUpgradeStorage.canApply and the NBT and next-tier handling of BackportDarkSteelUpgrade.
 * upgradeItem builds a stack from the definition found by id and level, and activated also marks
 * that stack activated without a player, so the smithing and anvil tests pay no levels. use puts a
 * stack in the main hand and sends it through the server player's f_8941_.
 */
package com.example.eiodarksteelbackport;

import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.ANVIL;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.EMPOWERED;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.GLIDER;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.JUMP;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.NIGHT_VISION;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SPEED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;
import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.BackportDarkSteelUpgrade;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeItem;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.example.eiodarksteelbackport.example.ExampleHost;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;

import org.junit.jupiter.api.Test;

class UpgradeItemTest {
    private static ItemStack upgradeItem(ResourceLocation id, int level) {
        ExampleHost.load();
        // orElseThrow makes an unknown id and level pair fail the test at once.
        return DarkSteelBackportUpgrades.itemStackFor(DarkSteelBackportUpgrades.byIdAndLevel(id, level).orElseThrow());
    }

    private static ItemStack activated(ResourceLocation id, int level) {
        ItemStack stack = upgradeItem(id, level);
        DarkSteelUpgradeItem.activate(stack, ((DarkSteelUpgradeItem) stack.m_41720_()).definition());
        return stack;
    }

    private static boolean use(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        // The m_19077_ answer of the use result is returned, though every test here ignores it and
        // checks the resulting state instead.
        return player.f_8941_.useItem(player, player.m_9236_(), stack, InteractionHand.MAIN_HAND).m_19077_();
    }

    @Test
    void usingAnUpgradeItemWithEnoughLevelsTakesTheCostAndActivatesIt() {
        ServerPlayer player = TestSupport.connect().server;
        player.f_36078_ = 10;
        ItemStack stack = upgradeItem(EMPOWERED, 2);
        use(player, stack);
        assertTrue(DarkSteelUpgradeRegistry.instance().hasUpgrade(stack));
        // f_36078_ drops from 10 to 2, so activating Empowered level 2 costs 8.
        assertEquals(2, player.f_36078_);
        // Index 0 is checked, so the activation sound must be the first one played.
        assertSame(SoundEvents.f_11671_, player.m_9236_().playedSounds.get(0).getSound());
    }

    @Test
    void activationIsFreeInCreativeRefusedWithTooFewLevelsAndDoneOnlyOnce() {
        LocalPlayer client = TestSupport.connect();
        ServerPlayer player = client.server;
        player.creative = true;
        ItemStack free = upgradeItem(EMPOWERED, 1);
        use(player, free);
        assertTrue(DarkSteelUpgradeRegistry.instance().hasUpgrade(free));
        // In creative mode the upgrade is activated while f_36078_ stays at 0.
        assertEquals(0, player.f_36078_);

        player.creative = false;
        player.f_36078_ = 20;
        use(player, free);
        // Using the already activated stack again, now outside creative mode, leaves all 20 in
        // place.
        assertEquals(20, player.f_36078_);

        client.f_36078_ = 3;
        ItemStack tooDear = upgradeItem(EMPOWERED, 1);
        client.m_21008_(InteractionHand.MAIN_HAND, tooDear);
        // The item's m_7203_ is called directly on the client player, who has 3 against a cost of
        // 4 for Empowered level 1.
        tooDear.m_41720_().m_7203_(client.m_9236_(), client, InteractionHand.MAIN_HAND);
        assertFalse(DarkSteelUpgradeRegistry.instance().hasUpgrade(tooDear));
        assertEquals(3, client.f_36078_);
        // The refusal message reaches the client and names the cost of 4.
        assertEquals(List.of("You need 4 levels to activate this upgrade"), TestSupport.messages(client));
    }

    @Test
    void upgradeItemTooltipShowsLevelCostHintsTargetsRequirementsDescriptionAndActivation() {
        ItemStack stack = upgradeItem(JUMP, 2);
        List<String> lines = TestSupport.tooltip(stack);
        // The lines must appear in exactly this order; Jump II's cost of 8 matches that of
        // Empowered II above.
        assertEquals(List.of("Jump II Upgrade", "Level 2/2", "Activation cost: 8 levels", "Apply to Dark Steel gear in a smithing table",
                "Must be activated before it can be applied", "Applies to: Boots", "Requires: Empowered",
                "Boots jump higher, prevent fall damage, and allow two extra air jumps.", "Right-click to activate"), lines);
        DarkSteelUpgradeItem.activate(stack, ((DarkSteelUpgradeItem) stack.m_41720_()).definition());
        // After activation the last line, index 8, reads "Activated" instead of the right-click
        // hint.
        assertEquals("Activated", TestSupport.tooltip(stack).get(8));
        // Index 6 is the Requires line; for Glider II it names Glider itself rather than
        // Empowered.
        assertEquals("Requires: Glider", TestSupport.tooltip(upgradeItem(GLIDER, 2)).get(6));
    }

    @Test
    void smithingInstallsAnActivatedUpgradeOnADarkSteelItemForItsIngredient() throws Exception {
        SmithingRecipe recipe = ExampleHost.smithingRecipe();
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0);
        // The container holds the upgrade, the Dark Steel base and the addition, in that order.
        SimpleContainer table = new SimpleContainer(activated(EMPOWERED, 1), helmet, new ItemStack(Items.f_42451_));
        assertTrue(recipe.matches(table, null));
        ItemStack result = recipe.assemble(table, null);
        assertEquals(1, DarkSteelUpgradeStorage.getLevel(result, EMPOWERED));
        // The input helmet keeps level 0, so assemble installs onto a separate result stack.
        assertEquals(0, DarkSteelUpgradeStorage.getLevel(helmet, EMPOWERED));

        @SuppressWarnings("unchecked")
        RecipeSerializer<SmithingRecipe> serializer = (RecipeSerializer<SmithingRecipe>) recipe.getSerializer();
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        serializer.toNetwork(buffer, recipe);
        // Writing the recipe to a buffer and reading it back must keep its id and still install
        // the upgrade.
        SmithingRecipe received = serializer.fromNetwork(recipe.getId(), buffer);
        assertEquals(recipe.getId(), received.getId());
        assertEquals(1, DarkSteelUpgradeStorage.getLevel(received.assemble(table, null), EMPOWERED));
    }

    @Test
    void smithingGivesNothingForAnUnactivatedUpgradeWrongTargetMissingPrerequisiteSkippedTierOrWrongAddition() throws Exception {
        SmithingRecipe recipe = ExampleHost.smithingRecipe();
        ItemStack redstone = new ItemStack(Items.f_42451_);
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0);
        // One table for each refusal named in the test: not activated, wrong target, missing
        // prerequisite, skipped tier and wrong addition.
        List<SimpleContainer> refused = List.of(
                new SimpleContainer(upgradeItem(EMPOWERED, 1), helmet, redstone),
                new SimpleContainer(activated(NIGHT_VISION, 1), TestSupport.darkSteel(ModItems.DARK_STEEL_BOOTS, 0), new ItemStack(Items.f_42589_)),
                new SimpleContainer(activated(SPEED, 1), TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0), new ItemStack(Items.f_42589_)),
                new SimpleContainer(activated(EMPOWERED, 3), TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0, EMPOWERED, 1), redstone),
                new SimpleContainer(activated(EMPOWERED, 1), helmet, new ItemStack(Items.f_42584_)));
        for (SimpleContainer table : refused) {
            assertFalse(recipe.matches(table, null));
            // A refused table yields a stack for which m_41619_ holds, not a partial result.
            assertTrue(recipe.assemble(table, null).m_41619_());
        }
    }

    @Test
    void pocketAnvilUpgradesTheItemInTheOtherHandOnlyWhileWearingTheAnvilUpgrade() {
        LocalPlayer client = TestSupport.connect();
        ServerPlayer player = client.server;
        ItemStack helmet = TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0);
        player.m_21008_(InteractionHand.OFF_HAND, helmet);
        ItemStack upgrade = activated(NIGHT_VISION, 1);
        // Without the anvil upgrade worn, use changes nothing: the off-hand helmet keeps level 0
        // and the upgrade is not used up.
        use(player, upgrade);
        assertEquals(0, DarkSteelUpgradeStorage.getLevel(player.m_21206_(), NIGHT_VISION));
        assertEquals(1, upgrade.m_41613_());

        // A chestplate with ANVIL in the chest slot enables the portable anvil for the next use.
        player.setItemSlot(EquipmentSlot.CHEST, TestSupport.darkSteel(ModItems.DARK_STEEL_CHESTPLATE, 0, ANVIL, 1));
        use(player, upgrade);
        assertEquals(1, DarkSteelUpgradeStorage.getLevel(player.m_21206_(), NIGHT_VISION));
        // Applying the upgrade through the anvil uses up the upgrade stack.
        assertTrue(upgrade.m_41619_());
        assertEquals(List.of("Applied Night Vision with the portable anvil"), TestSupport.messages(client));
    }

    @Test
    void canApplyChecksTargetPrerequisitesAndTierOrder() {
        ItemStack boots = TestSupport.darkSteel(ModItems.DARK_STEEL_BOOTS, 0);
        var jump1 = DarkSteelBackportUpgrades.byIdAndLevel(JUMP, 1).orElseThrow();
        var jump2 = DarkSteelBackportUpgrades.byIdAndLevel(JUMP, 2).orElseThrow();
        // Jump level 1 is refused until the boots have Empowered, its prerequisite.
        assertFalse(DarkSteelUpgradeStorage.canApply(boots, jump1));
        DarkSteelUpgradeStorage.setLevel(boots, EMPOWERED, 1);
        // Level 2 is refused while level 1 is missing, so tiers cannot be skipped.
        assertFalse(DarkSteelUpgradeStorage.canApply(boots, jump2));
        assertTrue(DarkSteelUpgradeStorage.apply(boots, jump1));
        // Once level 1 is installed it cannot be applied again, and level 2 becomes allowed.
        assertFalse(DarkSteelUpgradeStorage.canApply(boots, jump1));
        assertTrue(DarkSteelUpgradeStorage.canApply(boots, jump2));
        // A helmet is refused even with Empowered, since jump targets boots only.
        assertFalse(DarkSteelUpgradeStorage.canApply(TestSupport.darkSteel(ModItems.DARK_STEEL_HELMET, 0, EMPOWERED, 1), jump1));
        // An item that is not Dark Steel is refused even for a base upgrade.
        assertFalse(DarkSteelUpgradeStorage.canApply(new ItemStack(Items.f_42584_), DarkSteelBackportUpgrades.byIdAndLevel(EMPOWERED, 1).orElseThrow()));
    }

    @Test
    void backportUpgradeRoundTripsThroughNbtAndNamesItsNextTier() {
        ExampleHost.load();
        var upgrade = new BackportDarkSteelUpgrade(DarkSteelBackportUpgrades.byIdAndLevel(EMPOWERED, 2).orElseThrow());
        var restored = new BackportDarkSteelUpgrade(DarkSteelBackportUpgrades.byIdAndLevel(EMPOWERED, 1).orElseThrow());
        // The level-2 NBT overwrites the level this object was built with, so the restored upgrade
        // reports 2.
        restored.deserializeNBT(upgrade.serializeNBT());
        assertEquals(2, restored.definition().level());
        assertEquals(3, ((BackportDarkSteelUpgrade) restored.getNextTier().orElseThrow()).definition().level());
        // Only the next tier up counts as a valid upgrade; the same level 2 is rejected.
        assertTrue(restored.isValidUpgrade(restored.getNextTier().orElseThrow()));
        assertFalse(restored.isValidUpgrade(upgrade));
        // Jump has two levels, so level 2 has no next tier.
        assertTrue(new BackportDarkSteelUpgrade(DarkSteelBackportUpgrades.byIdAndLevel(JUMP, 2).orElseThrow()).getNextTier().isEmpty());
    }
}
