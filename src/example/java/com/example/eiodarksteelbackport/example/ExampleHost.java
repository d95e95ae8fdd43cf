/*
 * Drives the mod outside a running game and plays one short session with it. load constructs the
 * mod and registers the client subscribers on the mod bus or the Forge bus, as their annotation
 * names. It then posts the registry, common-setup, client-setup and key-mapping events in that
 * order. connect builds a server player in a fresh level and a client player linked to it, while
 * tick and tickClient post the START and END phases of player and client ticks. main calls load
 * before anything else, prints what got registered, then takes one helmet through two upgrades, a
 * charge, ticks and a key press, reporting after each step.
 */
package com.example.eiodarksteelbackport.example;

import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;
import com.example.eiodarksteelbackport.EIODarkSteelBackport;
import com.example.eiodarksteelbackport.client.ClientSetup;
import com.example.eiodarksteelbackport.common.init.ModCreativeTabs;
import com.example.eiodarksteelbackport.common.init.ModItems;
import com.example.eiodarksteelbackport.common.init.ModMenus;
import com.example.eiodarksteelbackport.common.init.ModRecipeSerializers;
import com.example.eiodarksteelbackport.common.item.darksteel.upgrade.DarkSteelBackportUpgrades;
import com.example.eiodarksteelbackport.common.network.ModNetworking;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** Plays Forge's part: loads the mod, connects a player, and plays one short session. */
public final class ExampleHost {
    /**
     * Kept as a field so main can count, after load has posted it, how many key mappings the
     * client setup registered.
     */
    public static final RegisterKeyMappingsEvent KEY_MAPPINGS = new RegisterKeyMappingsEvent();
    /**
     * Read and set only inside the synchronized load, so the mod is constructed and the setup
     * events are posted at most once.
     */
    private static boolean loaded;

    private ExampleHost() {
    }

    /** Loads the mod as Forge would; later calls do nothing. */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        // The mod object is only constructed, as Forge does on load; the instance is not kept.
        new EIODarkSteelBackport();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Each subscriber is registered by hand on the bus its Mod.EventBusSubscriber annotation
        // names, standing in for Forge's annotation scan; a listed class without that annotation
        // would make getAnnotation answer null and throw a NullPointerException here.
        for (Class<?> subscriber : List.of(ClientSetup.class, ClientSetup.ForgeClientEvents.class)) {
            Mod.EventBusSubscriber.Bus bus = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus();
            (bus == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
        }
        // The order follows Forge's lifecycle: registration runs before common setup, client setup
        // and key-mapping registration.
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(KEY_MAPPINGS);
    }

    /** A server player in a new level, and the client player connected to it. */
    public static LocalPlayer connect() {
        ServerLevel level = new ServerLevel();
        ServerPlayer server = new ServerPlayer(level);
        level.addFreshEntity(server);
        // Constructing the client player links it back to the server player and gives it the
        // server player's UUID.
        LocalPlayer client = new LocalPlayer(new Level(true), server);
        // Makes this the current client player, which report reads its message list from; report
        // must therefore not run before connect.
        Minecraft.m_91087_().f_91074_ = client;
        return client;
    }

    /**
     * One server tick for a player: bumps f_19797_, ticks what m_36335_() returns, then posts the
     * START and END player tick events in that order.
     */
    public static void tick(Player player) {
        player.f_19797_++;
        player.m_36335_().tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    /**
     * main presses the key before this call and releases it after, so the click is already counted
     * when the client tick handlers run.
     */
    public static void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The smithing recipe, read from the mod's data through its registered serializer. */
    public static SmithingRecipe smithingRecipe() throws Exception {
        // The id is built here because the recipe JSON is read straight from the classpath rather
        // than through the data pack loader, so nothing else supplies it.
        ResourceLocation id = new ResourceLocation(EIODarkSteelBackport.MODID, "dark_steel_upgrade_smithing");
        // getResourceAsStream gives null when the file is missing, and the InputStreamReader
        // constructor then throws a NullPointerException.
        try (Reader reader = new InputStreamReader(ExampleHost.class.getResourceAsStream(
                "/data/eio_darksteel_backport/recipes/dark_steel_upgrade_smithing.json"), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // The serializer is chosen by the file's own type field, so the JSON decides which
            // registered serializer parses it.
            ResourceLocation type = ResourceLocation.m_135820_(json.get("type").getAsString());
            return (SmithingRecipe) ForgeRegistries.RECIPE_SERIALIZERS.getValue(type).fromJson(id, json);
        }
    }

    /** Activates the upgrade item with the player's XP, then smiths it onto the base; answers the result. */
    public static ItemStack activateAndSmith(ServerPlayer player, ResourceLocation upgrade, int level, ItemStack base, ItemStack addition)
            throws Exception {
        // orElseThrow fails with NoSuchElementException when no upgrade has this id and level.
        ItemStack upgradeItem = DarkSteelBackportUpgrades.itemStackFor(DarkSteelBackportUpgrades.byIdAndLevel(upgrade, level).orElseThrow());
        // The stack goes into the main hand before use because the item is used through that hand;
        // smithing below is given this same stack object, so it relies on use changing the stack
        // in place.
        player.m_21008_(InteractionHand.MAIN_HAND, upgradeItem);
        player.f_8941_.useItem(player, player.m_9236_(), upgradeItem, InteractionHand.MAIN_HAND);
        // Slots 0, 1 and 2 are the template, base and addition, the order the recipe reads; a
        // table that does not match gives an empty stack.
        return smithingRecipe().assemble(new SimpleContainer(upgradeItem, base, addition), null);
    }

    public static void main(String[] args) throws Exception {
        load();
        System.out.println("Items: " + ModItems.ORDERED_ITEMS.stream().map(item -> item.getId().toString()).collect(Collectors.joining(", ")));
        System.out.println("Creative tab: " + ModCreativeTabs.DARK_STEEL.getId() + " \"" + ModCreativeTabs.DARK_STEEL.get().getDisplayName().getString()
                + "\" with " + ModCreativeTabs.DARK_STEEL.get().getDisplayItems().size() + " items");
        System.out.println("Menu type: " + ModMenus.DARK_STEEL_INVENTORY.getId());
        System.out.println("Recipe serializer: " + ModRecipeSerializers.DARK_STEEL_UPGRADE_SMITHING.getId());
        System.out.println("Packets: " + ModNetworking.CHANNEL.messages().keySet().stream().map(Class::getSimpleName).sorted().toList());
        System.out.println("Key mappings: " + KEY_MAPPINGS.registered.size());
        for (var item : List.of(ModItems.DARK_STEEL_HELMET, ModItems.DARK_STEEL_PICKAXE)) {
            System.out.println("Ender IO upgrades for " + item.getId() + ": " + DarkSteelUpgradeRegistry.instance().getUpgradesForItem(item.getId()));
        }

        LocalPlayer client = connect();
        ServerPlayer player = client.server;
        // Sets f_36078_ to 30, the value the two activations below draw on, per activateAndSmith's
        // doc; what is left is printed after each.
        player.f_36078_ = 30;
        ItemStack helmet = new ItemStack(ModItems.DARK_STEEL_HELMET.get());
        // assemble answers a copy of the base, so helmet is reassigned each time and the second
        // upgrade goes onto the result of the first.
        helmet = activateAndSmith(player, DarkSteelBackportUpgrades.EMPOWERED, 1, helmet, new ItemStack(Items.f_42451_));
        report("Empowered I smithed onto the helmet (XP left " + player.f_36078_ + ")", helmet, player);
        helmet = activateAndSmith(player, DarkSteelBackportUpgrades.NIGHT_VISION, 1, helmet, new ItemStack(Items.f_42589_));
        report("Night Vision smithed onto the helmet (XP left " + player.f_36078_ + ")", helmet, player);
        // Equips the upgraded helmet, so the ticks below run with it worn.
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        // Asks for 5000 FE; the storage limits this by its transfer rate and free space, so
        // received can be smaller, and orElseThrow fails if the helmet exposes no energy
        // capability.
        int received = helmet.getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow().receiveEnergy(5000, false);
        report("Charged through the energy capability (" + received + " FE accepted)", helmet, player);
        tick(player);
        report("Server tick", helmet, player);
        // Down then up counts as exactly one press, which the client tick in between can consume.
        ClientSetup.TOGGLE_NIGHT_VISION.setDown(true);
        tickClient();
        ClientSetup.TOGGLE_NIGHT_VISION.setDown(false);
        report("Night-vision key pressed, client ticked", helmet, player);
        // A second server tick runs after the key press, so its report can be compared with the
        // first tick's.
        tick(player);
        report("Server tick", helmet, player);
    }

    /**
     * Prints the tooltip, the stored energy (or none without the capability), whether the effect
     * labelled night vision is present and every message the current client player has received so
     * far.
     */
    private static void report(String step, ItemStack helmet, Player player) {
        System.out.println();
        System.out.println("== " + step);
        helmet.getTooltipLines(player, TooltipFlag.NORMAL).forEach(line -> System.out.println("  | " + line.getString()));
        System.out.println("  energy: " + helmet.getCapability(ForgeCapabilities.ENERGY).resolve().map(storage -> storage.getEnergyStored() + " FE").orElse("none")
                + ", night vision effect: " + (player.getEffect(MobEffects.f_19611_) != null)
                + ", client messages: " + Minecraft.m_91087_().f_91074_.messages.stream().map(Component::getString).toList());
    }
}
