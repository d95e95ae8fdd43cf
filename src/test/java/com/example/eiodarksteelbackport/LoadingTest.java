/*
 * Checks that loading the mod through ExampleHost fills Forge's registries, the network channel,
 * Ender IO's upgrade registry, the creative tab, the client key mappings and the menu screen
 * binding. It also checks that every translation key the mod uses has English text. Each test
 * calls ExampleHost.load or TestSupport.connect before any lookup, so the registries are filled
 * before they are read. The last test gathers keys from registered objects and from string
 * literals in the main sources, then resolves each one.
 */
package com.example.eiodarksteelbackport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;
import com.example.eiodarksteelbackport.client.ClientSetup;
import com.example.eiodarksteelbackport.client.gui.DarkSteelInventoryScreen;
import com.example.eiodarksteelbackport.common.init.ModCreativeTabs;
import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.menu.DarkSteelInventoryMenu;
import com.example.eiodarksteelbackport.common.network.DarkSteelAirJumpPacket;
import com.example.eiodarksteelbackport.common.network.ModNetworking;
import com.example.eiodarksteelbackport.common.network.OpenDarkSteelInventoryPacket;
import com.example.eiodarksteelbackport.common.network.OpenPortableAnvilPacket;
import com.example.eiodarksteelbackport.common.network.ToggleDarkSteelUpgradePacket;
import com.example.eiodarksteelbackport.example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class LoadingTest {
    private static final String MODID = EIODarkSteelBackport.MODID;

    @Test
    void loadingRegistersItemsMenuSerializerPacketsAndEnderIOUpgrades() {
        ExampleHost.load();
        // ORDERED_ITEMS must hold exactly ten more entries than there are upgrade definitions;
        // with 20 definitions that would be 30 entries.
        assertEquals(10 + DarkSteelBackportUpgrades.definitions().size(), ModItems.ORDERED_ITEMS.size());
        for (RegistryObject<?> item : ModItems.ORDERED_ITEMS) {
            assertEquals(MODID, item.getId().getNamespace());
            // assertSame rather than assertEquals: the registry must hand back the very instance
            // the RegistryObject holds.
            assertSame(item.get(), ForgeRegistries.ITEMS.getValue(item.getId()));
        }
        // The shears are also looked up by a literal path, so renaming their registry path breaks
        // this line even if the loop above still passes.
        assertSame(ModItems.DARK_STEEL_SHEARS.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation(MODID, "dark_steel_shears")));
        assertTrue(ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation(MODID, "dark_steel_inventory")) != null);
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(MODID, "dark_steel_upgrade_smithing")) != null);
        // Set equality, so adding a fifth message class or dropping one fails the test.
        assertEquals(Set.of(OpenDarkSteelInventoryPacket.class, ToggleDarkSteelUpgradePacket.class, DarkSteelAirJumpPacket.class,
                OpenPortableAnvilPacket.class), ModNetworking.CHANNEL.messages().keySet());

        DarkSteelUpgradeRegistry registry = DarkSteelUpgradeRegistry.instance();
        // The helmet's upgrade ids mix Ender IO's dotted keys with this mod's namespaced ids;
        // containsAll lets the helmet carry further upgrades too.
        assertTrue(registry.getUpgradesForItem(ModItems.DARK_STEEL_HELMET.getId()).containsAll(
                List.of("enderio.darksteel.upgrade.empowered", MODID + ":night_vision", MODID + ":solar")));
        assertTrue(registry.getUpgradesForItem(DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD).contains("enderio.darksteel.upgrade.direct"));
        // orElseThrow turns an unknown explosive id into a failure before isBaseTier is checked.
        assertTrue(registry.createUpgrade("enderio.darksteel.upgrade.explosive").orElseThrow().isBaseTier());
    }

    @Test
    void creativeTabListsEveryItemInOrderWithTheHelmetIconAndTitle() {
        ExampleHost.load();
        var tab = ModCreativeTabs.DARK_STEEL.get();
        // Items are compared in order, so the tab must list ORDERED_ITEMS in exactly that sequence
        // with nothing extra.
        assertEquals(ModItems.ORDERED_ITEMS.stream().map(RegistryObject::get).toList(),
                tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        assertSame(ModItems.DARK_STEEL_HELMET.get(), tab.getIconItem().m_41720_());
        assertEquals("EIO Dark Steel Backport", tab.getDisplayName().getString());
    }

    @Test
    void clientSetupRegistersTheSevenKeysAndBindsTheInventoryScreen() {
        // connect loads the mod and returns the client player whose inventory backs the menu built
        // below.
        LocalPlayer client = TestSupport.connect();
        // List equality checks the registration order of the seven keys as well as how many there
        // are.
        assertEquals(List.of(ClientSetup.OPEN_DARK_STEEL_INVENTORY, ClientSetup.OPEN_PORTABLE_ANVIL, ClientSetup.TOGGLE_NIGHT_VISION,
                ClientSetup.TOGGLE_GLIDER, ClientSetup.TOGGLE_SPEED, ClientSetup.TOGGLE_JUMP, ClientSetup.TOGGLE_SOUND_LOCATOR),
                ExampleHost.KEY_MAPPINGS.registered);
        // The leggings carry the INVENTORY upgrade and sit in LEGS, the slot the menu is then
        // built over.
        client.setItemSlot(EquipmentSlot.LEGS, TestSupport.darkSteel(ModItems.DARK_STEEL_LEGGINGS, 0, DarkSteelBackportUpgrades.INVENTORY, 1));
        var menu = new DarkSteelInventoryMenu(1, client.m_150109_(), EquipmentSlot.LEGS);
        // MenuScreens.create returning DarkSteelInventoryScreen shows that the menu type was bound
        // to that screen.
        assertInstanceOf(DarkSteelInventoryScreen.class, MenuScreens.create(menu, client.m_150109_(), Component.m_237113_("")));
    }

    @Test
    void everyTranslationKeyTheModUsesHasEnglishText() throws IOException {
        ExampleHost.load();
        List<String> keys = new ArrayList<>();
        ModItems.ORDERED_ITEMS.forEach(item -> keys.add(item.get().getDescriptionId()));
        DarkSteelBackportUpgrades.definitions().forEach(definition -> keys.add(definition.translationKey()));
        for (KeyMapping key : ExampleHost.KEY_MAPPINGS.registered) {
            keys.add(key.getName());
            keys.add(key.getCategory());
        }
        // Captures quoted literals such as "tooltip.foo_bar" as tooltip.foo_bar; only lowercase
        // letters, underscores and dots may follow the prefix, so a key with digits or capitals is
        // not picked up.
        Pattern literal = Pattern.compile("\"((?:tooltip|message|container|itemGroup)\\.[a-z_.]+)\"");
        // The path is relative, so the test must run with the project root as its working
        // directory.
        try (Stream<Path> sources = Files.walk(Path.of("src/main/java"))) {
            for (Path source : sources.filter(Files::isRegularFile).toList()) {
                Matcher matcher = literal.matcher(Files.readString(source));
                while (matcher.find()) {
                    keys.add(matcher.group(1));
                }
            }
        }
        // Guards against the gathering steps finding too little, which would let the loop below
        // pass while checking almost nothing.
        assertTrue(keys.size() > 100);
        for (String key : keys) {
            // A key with no English entry comes back unchanged from getString, which this
            // assertion reports as missing text.
            assertNotEquals(key, Component.m_237115_(key).getString(), "no English text for " + key);
        }
    }
}
