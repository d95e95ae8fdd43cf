/*
 * Client-only wiring. It registers seven key mappings and the dark steel inventory screen on the
 * mod bus. A nested Forge-bus subscriber then checks those keys once per client tick and turns
 * each press into a packet to the server. The same tick handler tracks double jumps in the air. It
 * keeps a press-edge flag and an air-jump counter in static fields that persist across ticks and
 * reset while the player is grounded. The counter is compared with the boots' JUMP upgrade level
 * before a DarkSteelAirJumpPacket is sent.
 */
package com.example.eiodarksteelbackport.client;

import com.example.eiodarksteelbackport.EIODarkSteelBackport;
import com.example.eiodarksteelbackport.client.gui.DarkSteelInventoryScreen;
import com.example.eiodarksteelbackport.common.init.ModMenus;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelUpgradeStorage;
import com.example.eiodarksteelbackport.common.network.DarkSteelAirJumpPacket;
import com.example.eiodarksteelbackport.common.network.ModNetworking;
import com.example.eiodarksteelbackport.common.network.OpenDarkSteelInventoryPacket;
import com.example.eiodarksteelbackport.common.network.OpenPortableAnvilPacket;
import com.example.eiodarksteelbackport.common.network.ToggleDarkSteelUpgradePacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = EIODarkSteelBackport.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {
    /**
     * Every mapping uses key code -1, so it starts with no key bound, and all seven share one
     * category.
     */
    public static final KeyMapping OPEN_DARK_STEEL_INVENTORY = new KeyMapping("key.eio_darksteel_backport.open_dark_steel_inventory", InputConstants.Type.KEYSYM, -1, "key.categories.eio_darksteel_backport");
    public static final KeyMapping OPEN_PORTABLE_ANVIL = new KeyMapping("key.eio_darksteel_backport.open_portable_anvil", InputConstants.Type.KEYSYM, -1, "key.categories.eio_darksteel_backport");
    public static final KeyMapping TOGGLE_NIGHT_VISION = new KeyMapping("key.eio_darksteel_backport.toggle_night_vision", InputConstants.Type.KEYSYM, -1, "key.categories.eio_darksteel_backport");
    public static final KeyMapping TOGGLE_GLIDER = new KeyMapping("key.eio_darksteel_backport.toggle_glider", InputConstants.Type.KEYSYM, -1, "key.categories.eio_darksteel_backport");
    public static final KeyMapping TOGGLE_SPEED = new KeyMapping("key.eio_darksteel_backport.toggle_speed", InputConstants.Type.KEYSYM, -1, "key.categories.eio_darksteel_backport");
    public static final KeyMapping TOGGLE_JUMP = new KeyMapping("key.eio_darksteel_backport.toggle_jump", InputConstants.Type.KEYSYM, -1, "key.categories.eio_darksteel_backport");
    public static final KeyMapping TOGGLE_SOUND_LOCATOR = new KeyMapping("key.eio_darksteel_backport.toggle_sound_locator", InputConstants.Type.KEYSYM, -1, "key.categories.eio_darksteel_backport");

    /**
     * Each mapping must be registered here or it never appears in the controls menu and never
     * reports presses.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_DARK_STEEL_INVENTORY);
        event.register(OPEN_PORTABLE_ANVIL);
        event.register(TOGGLE_NIGHT_VISION);
        event.register(TOGGLE_GLIDER);
        event.register(TOGGLE_SPEED);
        event.register(TOGGLE_JUMP);
        event.register(TOGGLE_SOUND_LOCATOR);
    }

    @SubscribeEvent
    public static void registerScreens(FMLClientSetupEvent event) {
        // Screen registration touches a shared map, so it goes through enqueueWork instead of
        // running directly on the parallel setup thread.
        event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.DARK_STEEL_INVENTORY.get(), (menu, playerInventory, title) -> new DarkSteelInventoryScreen(menu, playerInventory, title)));
    }

    @Mod.EventBusSubscriber(modid = EIODarkSteelBackport.MODID, value = Dist.CLIENT)
    public static final class ForgeClientEvents {
        /**
         * Jump key state from the previous tick, used to count only the press edge and not a held
         * key.
         */
        private static boolean jumpWasDown;
        /**
         * Extra jumps spent since the player was last grounded; it is reset to 0 whenever m_20096_
         * holds.
         */
        private static int clientAirJumps;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Work happens once per tick in the END phase, and only while a local player exists
            // (for example, not on the title screen).
            if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91074_ == null) {
                return;
            }
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // Each while loop runs once per pending click, so two presses within one tick send two
            // packets instead of one.
            while (OPEN_DARK_STEEL_INVENTORY.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new OpenDarkSteelInventoryPacket());
            }
            while (OPEN_PORTABLE_ANVIL.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new OpenPortableAnvilPacket());
            }
            while (TOGGLE_NIGHT_VISION.m_90859_()) {
                // The five toggle keys send the same packet type and differ only in the upgrade
                // they name.
                ModNetworking.CHANNEL.sendToServer(new ToggleDarkSteelUpgradePacket(DarkSteelBackportUpgrades.NIGHT_VISION));
            }
            while (TOGGLE_GLIDER.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new ToggleDarkSteelUpgradePacket(DarkSteelBackportUpgrades.GLIDER));
            }
            while (TOGGLE_SPEED.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new ToggleDarkSteelUpgradePacket(DarkSteelBackportUpgrades.SPEED));
            }
            while (TOGGLE_JUMP.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new ToggleDarkSteelUpgradePacket(DarkSteelBackportUpgrades.JUMP));
            }
            while (TOGGLE_SOUND_LOCATOR.m_90859_()) {
                ModNetworking.CHANNEL.sendToServer(new ToggleDarkSteelUpgradePacket(DarkSteelBackportUpgrades.SOUND_DETECTOR));
            }

            boolean jumpDown = Minecraft.m_91087_().f_91066_.f_92089_.m_90857_();
            // On the ground, the flag is synced to the current key state before returning. A jump
            // that starts on the ground and is still held once airborne then does not count as an
            // air press.
            if (player.m_20096_()) {
                clientAirJumps = 0;
                jumpWasDown = jumpDown;
                return;
            }
            // Only a rising edge counts: key down now but not last tick.
            if (jumpDown && !jumpWasDown) {
                ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
                int jump = DarkSteelUpgradeStorage.getLevel(boots, DarkSteelBackportUpgrades.JUMP);
                // The client-side cap stops packets once the allowance is used up. With JUMP level
                // 2 the first and second air presses send packets and the third does not. With
                // level 1 the cap is 0, so nothing is sent.
                if (clientAirJumps < clientMaxExtraJumps(jump)) {
                    clientAirJumps++;
                    ModNetworking.CHANNEL.sendToServer(new DarkSteelAirJumpPacket());
                }
            }
            jumpWasDown = jumpDown;
        }

        /**
         * Level 2 or higher allows 2 air jumps; any lower level, including 0 for boots without the
         * upgrade, allows none.
         */
        private static int clientMaxExtraJumps(int jumpLevel) {
            return jumpLevel >= 2 ? 2 : 0;
        }
    }

    private ClientSetup() {
    }
}
