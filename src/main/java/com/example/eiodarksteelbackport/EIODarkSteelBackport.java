/*
 * Mod entry point. The constructor attaches the deferred registers for items, creative tabs, menus
 * and recipe serializers to the mod event bus. It then sets up networking, bootstraps the upgrade
 * definitions and registers the game-wide event handler, while the Ender IO hookup waits until
 * common setup.
 */
package com.example.eiodarksteelbackport;

import com.example.eiodarksteelbackport.common.event.DarkSteelEvents;
import com.example.eiodarksteelbackport.common.init.ModCreativeTabs;
import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.init.ModMenus;
import com.example.eiodarksteelbackport.common.init.ModRecipeSerializers;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.network.ModNetworking;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(EIODarkSteelBackport.MODID)
public class EIODarkSteelBackport {
    public static final String MODID = "eio_darksteel_backport";

    public EIODarkSteelBackport() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers have to be attached here in the constructor, before the mod bus fires
        // its registry events.
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModRecipeSerializers.RECIPE_SERIALIZERS.register(modBus);
        modBus.addListener(this::commonSetup);

        ModNetworking.register();
        // Runs in the constructor, so the upgrade definitions exist before commonSetup hands them
        // to Ender IO.
        DarkSteelBackportUpgrades.bootstrap();
        MinecraftForge.EVENT_BUS.register(new DarkSteelEvents());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers registerWithEnderIO to the main thread after parallel setup, so it
        // never runs alongside other mods' setup work.
        event.enqueueWork(DarkSteelBackportUpgrades::registerWithEnderIO);
    }
}
