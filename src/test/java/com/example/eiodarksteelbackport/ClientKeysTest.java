/*
 * Tests the client key bindings: a simulated press on the client reaches the server player and
 * opens the dark steel storage menu or a portable anvil, or toggles an upgrade on the matching
 * armor piece and sends a chat message. The storage tests also render the screen into an image to
 * check exact pixel colors, and check that quick-move follows the menu's slot order and refuses
 * other storage items. Each scenario calls TestSupport.connect() for its client and server pair,
 * and these tests share the Minecraft instance's screen and key state.
 */
package com.example.eiodarksteelbackport;

import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.ANVIL;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.EMPOWERED;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.GLIDER;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.INVENTORY;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.JUMP;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.NIGHT_VISION;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SOUND_DETECTOR;
import static com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades.SPEED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.eiodarksteelbackport.client.ClientSetup;
import com.example.eiodarksteelbackport.client.gui.DarkSteelInventoryScreen;
import com.example.eiodarksteelbackport.common.capability.DarkSteelItemStackHandler;
import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.example.eiodarksteelbackport.common.menu.DarkSteelInventoryMenu;
import com.example.eiodarksteelbackport.example.ExampleHost;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ClientKeysTest {
    /**
     * Holds the key down for exactly one client tick and then releases it, so each call is one
     * press; the assertions after each call show that this client tick is enough for the
     * server-side menu to change.
     */
    private static void press(KeyMapping key) {
        key.setDown(true);
        ExampleHost.tickClient();
        key.setDown(false);
    }

    @Test
    void inventoryKeyOpensTheLeggingsStorageWhoseItemsStayInTheirNbt() throws Exception {
        LocalPlayer client = TestSupport.connect();
        // Inventory 1 on the leggings should give one row of nine storage slots.
        ItemStack leggings = TestSupport.equip(client, EquipmentSlot.LEGS, TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0, EMPOWERED, 1, INVENTORY, 1));
        press(ClientSetup.OPEN_DARK_STEEL_INVENTORY);
        DarkSteelInventoryScreen screen = (DarkSteelInventoryScreen) Minecraft.m_91087_().screen;
        assertEquals(9, screen.getMenu().storageSlots());
        // The screen is drawn into an ARGB image so single pixels can be compared.
        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        screen.m_88315_(new GuiGraphics(image), 0, 0, 0.0F);
        // The 176 × 132 panel is centred, so its corner is half the leftover width and height.
        int left = (screen.width - 176) / 2;
        int top = (screen.height - 132) / 2;
        // Samples two points 18 pixels apart: the ninth 18-pixel column of the first row and the
        // first column of the second row, each against an exact ARGB value.
        assertEquals(0xFF16181A, image.getRGB(left + 8 + 8 * 18, top + 18));
        assertEquals(0xFF181A1D, image.getRGB(left + 8, top + 18 + 18));

        // The open server-side menu stays valid while the leggings are worn.
        DarkSteelInventoryMenu menu = (DarkSteelInventoryMenu) client.server.containerMenu;
        assertTrue(menu.stillValid(client.server));
        // Writing slot 4 through the menu is seen by a new handler built over the same stack, so
        // menu contents live in the item's NBT.
        menu.slots.get(4).set(new ItemStack(Items.f_42584_, 4));
        assertEquals(4, new DarkSteelItemStackHandler(leggings, 9).getStackInSlot(4).m_41613_());

        client.server.f_36078_ = 20;
        // f_36078_ on the server player is set to 20 before ExampleHost.activateAndSmith raises
        // Inventory to level 2, and the result replaces the worn leggings.
        TestSupport.equip(client, EquipmentSlot.LEGS, ExampleHost.activateAndSmith(client.server, INVENTORY, 2, leggings, new ItemStack(Items.f_42009_)));
        press(ClientSetup.OPEN_DARK_STEEL_INVENTORY);
        DarkSteelInventoryMenu larger = (DarkSteelInventoryMenu) client.server.containerMenu;
        // Level 2 gives 18 slots; the four items from slot 4 carry over, and the new slot 17
        // starts empty.
        assertEquals(18, larger.storageSlots());
        assertEquals(4, larger.slots.get(4).getItem().m_41613_());
        assertTrue(larger.slots.get(17).getItem().m_41619_());

        LocalPlayer plain = TestSupport.connect();
        // The screen is cleared first, so the null check below can only pass if this press opens
        // nothing.
        Minecraft.m_91087_().screen = null;
        TestSupport.equip(plain, EquipmentSlot.LEGS, TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0));
        press(ClientSetup.OPEN_DARK_STEEL_INVENTORY);
        assertNull(Minecraft.m_91087_().screen);
        assertNull(plain.server.containerMenu);
    }

    @Test
    void shiftClickMovesStacksBetweenStorageAndInventoryAndRefusesStorageItems() {
        LocalPlayer client = TestSupport.connect();
        // Inventory 2 gives 18 storage slots; this menu is built directly with id 1 instead of
        // through the key.
        ItemStack leggings = TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0, INVENTORY, 2);
        client.setItemSlot(EquipmentSlot.LEGS, leggings);
        Inventory inventory = client.m_150109_();
        DarkSteelInventoryMenu menu = new DarkSteelInventoryMenu(1, inventory, EquipmentSlot.LEGS);
        inventory.setItem(9, new ItemStack(Items.f_42584_, 16));
        // Menu slot 18 is inventory index 9, so the 16 items move from inventory into storage slot
        // 0.
        assertEquals(16, menu.quickMoveStack(client, 18).m_41613_());
        assertTrue(inventory.getItem(9).m_41619_());
        assertEquals(16, menu.slots.get(0).getItem().m_41613_());
        // Moving out of storage puts the stack at inventory index 8.
        menu.quickMoveStack(client, 0);
        assertTrue(menu.slots.get(0).getItem().m_41619_());
        assertEquals(16, inventory.getItem(8).m_41613_());

        ItemStack otherStorage = TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0, INVENTORY, 1);
        inventory.setItem(10, otherStorage);
        // Menu slot 19 is inventory index 10; another leggings piece with Inventory is refused,
        // the call returns empty and the stack stays put.
        assertTrue(menu.quickMoveStack(client, 19).m_41619_());
        assertEquals(otherStorage, inventory.getItem(10));
        // The storage slot refuses the leggings that own it, which have Inventory, but accepts
        // plain leggings.
        assertFalse(menu.slots.get(0).mayPlace(leggings));
        assertTrue(menu.slots.get(0).mayPlace(TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0)));

        // Every inventory index holds a full stack of a different item except index 8, which holds
        // 54 of the stored item, so only 64 − 54 = 10 of the 50 can move and 40 stay in storage.
        menu.slots.get(0).set(new ItemStack(Items.f_42584_, 50));
        for (int slot = 0; slot < 36; slot++) {
            inventory.setItem(slot, new ItemStack(Items.f_42009_, 64));
        }
        inventory.setItem(8, new ItemStack(Items.f_42584_, 54));
        menu.quickMoveStack(client, 0);
        assertEquals(64, inventory.getItem(8).m_41613_());
        assertEquals(40, new DarkSteelItemStackHandler(leggings, 18).getStackInSlot(0).m_41613_());
    }

    @Test
    void anvilKeyOpensAnAnvilOnlyWhileAnEquippedItemHasTheAnvilUpgrade() {
        LocalPlayer client = TestSupport.connect();
        // With nothing equipped, the anvil key opens no menu.
        press(ClientSetup.OPEN_PORTABLE_ANVIL);
        assertNull(client.server.containerMenu);
        // The chestplate holds only Anvil at zero energy, with no Empowered, and it still opens
        // the anvil.
        client.server.setItemSlot(EquipmentSlot.CHEST, TestSupport.darkSteel(ModItems.DARK_STEEL_CHESTPLATE, 0, ANVIL, 1));
        press(ClientSetup.OPEN_PORTABLE_ANVIL);
        assertInstanceOf(AnvilMenu.class, client.server.containerMenu);
    }

    @Test
    void toggleKeysFlipTheMatchingPiecesUpgradeWithAMessage() {
        // Ties each toggle key to the slot, item and upgrade it acts on, and to the name used in
        // its chat messages.
        record Toggle(KeyMapping key, EquipmentSlot slot, RegistryObject<Item> item, ResourceLocation upgrade, String name) {
        }
        for (Toggle toggle : List.of(
                new Toggle(ClientSetup.TOGGLE_NIGHT_VISION, EquipmentSlot.HEAD, ModItems.DARK_STEEL_HELMET, NIGHT_VISION, "Night Vision"),
                new Toggle(ClientSetup.TOGGLE_GLIDER, EquipmentSlot.CHEST, ModItems.DARK_STEEL_CHESTPLATE, GLIDER, "Glider"),
                new Toggle(ClientSetup.TOGGLE_SPEED, EquipmentSlot.LEGS, ModItems.DARK_STEEL_LEGGINGS, SPEED, "Speed"),
                new Toggle(ClientSetup.TOGGLE_JUMP, EquipmentSlot.FEET, ModItems.DARK_STEEL_BOOTS, JUMP, "Jump"),
                new Toggle(ClientSetup.TOGGLE_SOUND_LOCATOR, EquipmentSlot.HEAD, ModItems.DARK_STEEL_HELMET, SOUND_DETECTOR, "Sound Detector"))) {
            LocalPlayer client = TestSupport.connect();
            // A piece without the upgrade ignores the key and sends no message.
            client.server.setItemSlot(toggle.slot(), TestSupport.darkSteel(toggle.item(), 0));
            press(toggle.key());
            assertTrue(client.messages.isEmpty());
            // The upgrade starts enabled, so the first press disables it and the second enables it
            // again, with the two messages in that order.
            ItemStack piece = TestSupport.darkSteel(toggle.item(), 0, EMPOWERED, 1, toggle.upgrade(), 1);
            client.server.setItemSlot(toggle.slot(), piece);
            press(toggle.key());
            // The check reads the same stack instance that was equipped, so the toggle writes into
            // that stack.
            assertFalse(DarkSteelUpgradeStorage.isEnabled(piece, toggle.upgrade()));
            press(toggle.key());
            assertTrue(DarkSteelUpgradeStorage.isEnabled(piece, toggle.upgrade()));
            assertEquals(List.of(toggle.name() + " disabled", toggle.name() + " enabled"), TestSupport.messages(client));
        }
    }
}
