/*
 * Builds a catalogue of dark steel upgrade definitions and exposes it to lookups and to the Ender
 * IO upgrade registry. bootstrap fills an ordered list and an id-keyed map once, and the lookup
 * methods and registerWithEnderIO call it first, so the catalogue is filled on first use. Each
 * definition is one level of an upgrade id, so an upgrade with several levels adds several list
 * entries that share an id. registerWithEnderIO registers one upgrade factory per registry name,
 * then gives each dark steel item the level 1 upgrades whose targets match it. The empowered
 * helpers turn a tier number into capacity and transfer figures.
 */
package com.example.eiodarksteelbackport.common.item.darksteel.upgrade;

import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;
import com.example.eiodarksteelbackport.common.init.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public final class DarkSteelBackportUpgrades {

    /**
     * Item id in the enderio namespace rather than this mod's; registerWithEnderIO attaches the
     * sword upgrades to it, while every other target uses this mod's item ids.
     */
    public static final ResourceLocation ENDERIO_DARK_STEEL_SWORD =
            new ResourceLocation("enderio", "dark_steel_sword");

    /**
     * Upgrade ids, all in the eio_darksteel_backport namespace via id(). Several levels can share
     * one id, e.g. GLIDER covers both the glider (level 1) and elytra (level 2) definitions.
     */
    public static final ResourceLocation EMPOWERED = id("empowered");
    public static final ResourceLocation NIGHT_VISION = id("night_vision");
    public static final ResourceLocation SPEED = id("speed");
    public static final ResourceLocation JUMP = id("jump");
    public static final ResourceLocation STEP_ASSIST = id("step_assist");
    public static final ResourceLocation SWIM = id("swim");
    public static final ResourceLocation GLIDER = id("glider");
    public static final ResourceLocation ELYTRA = id("elytra");
    public static final ResourceLocation SOLAR = id("solar");
    public static final ResourceLocation DIRECT = id("direct");
    public static final ResourceLocation SPOON = id("spoon");
    public static final ResourceLocation FORK = id("fork");
    public static final ResourceLocation EXPLOSIVE = id("explosive");
    public static final ResourceLocation PENETRATION = id("explosive_penetration");
    public static final ResourceLocation CARPETING = id("carpeting");
    public static final ResourceLocation DEPTH = id("depth");
    public static final ResourceLocation TRAVEL = id("travel");
    public static final ResourceLocation INVENTORY = id("inventory");
    public static final ResourceLocation SOUND_DETECTOR = id("sound_detector");
    public static final ResourceLocation PADDING = id("padding");
    public static final ResourceLocation ANVIL = id("anvil");
    public static final ResourceLocation ANVIL_COMPONENT = id("anvil_component");
    public static final ResourceLocation ANVIL_COMPONENT_2 = id("anvil_component_2");

    /**
     * Highest-level definition per id, kept in the order each id was first added; only simple()
     * writes to it.
     */
    private static final Map<ResourceLocation, DarkSteelUpgradeDefinition> BY_ID = new LinkedHashMap<>();
    /**
     * Every definition in bootstrap call order, unimplemented ones included; this order decides
     * which match byItemName and byIdAndLevel return and the order of each item's upgrade array.
     */
    private static final List<DarkSteelUpgradeDefinition> DEFINITIONS = new ArrayList<>();
    /**
     * Set before the definitions are added, so once true the catalogue is never rebuilt or
     * duplicated.
     */
    private static boolean bootstrapped;
    /**
     * Guards registerWithEnderIO so the registry receives the upgrades only once.
     */
    private static boolean registeredWithEnderIO;

    private DarkSteelBackportUpgrades() {
    }

    /**
     * Synchronized so two concurrent first lookups cannot both fill the collections; simple()
     * never calls back into bootstrap, so setting the flag first cannot cut the filling short.
     */
    public static synchronized void bootstrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;

        // Empowered levels 1-4 apply to any dark steel item, with XP costs taken from the list by
        // level: level 3 costs 12. Item names are the prefix plus the level,
        // dark_steel_upgrade_empowered_1 to dark_steel_upgrade_empowered_4.
        tiered(EMPOWERED, "dark_steel_upgrade_empowered_", "upgrade.eio_darksteel_backport.empowered", 4,
                List.of(4, 8, 12, 16), Ingredient.m_43929_(Items.f_42451_), Set.of(DarkSteelTarget.ANY_DARK_STEEL), Set.of(), true);
        // A fifth empowered level is sword-only with an explicit cost of 20; its maxLevel of 5
        // differs from the 4 stored on levels 1-4, and as the highest level it becomes BY_ID's
        // entry for EMPOWERED.
        simple("empowered_5_upgrade", EMPOWERED, "upgrade.eio_darksteel_backport.empowered", 5, 5, 20,
                Ingredient.m_43929_(Items.f_42686_), Set.of(DarkSteelTarget.SWORD), Set.of(), Set.of(), true);

        simple("dark_steel_upgrade_nightvision", NIGHT_VISION, "upgrade.eio_darksteel_backport.night_vision", 1, 1, 4,
                Ingredient.m_43929_(Items.f_42589_), Set.of(DarkSteelTarget.HELMET), Set.of(), Set.of(), true);

        // Speed levels 1-3 list EMPOWERED as a prerequisite; the prefix has no separator, so the
        // first item name is dark_steel_upgrade_speedboost1.
        tiered(SPEED, "dark_steel_upgrade_speedboost", "upgrade.eio_darksteel_backport.speed", 3,
                List.of(4, 6, 8), Ingredient.m_43929_(Items.f_42589_), Set.of(DarkSteelTarget.LEGGINGS), Set.of(EMPOWERED), true);

        // In these calls the three numbers after the translation key are level, maxLevel and
        // install XP cost; the prerequisites set comes before the conflicts set.
        simple("dark_steel_upgrade_jump_1", JUMP, "upgrade.eio_darksteel_backport.jump", 1, 2, 4,
                Ingredient.m_43929_(Items.f_41869_), Set.of(DarkSteelTarget.BOOTS), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_jump_2", JUMP, "upgrade.eio_darksteel_backport.jump", 2, 2, 8,
                Ingredient.m_43929_(Items.f_41869_), Set.of(DarkSteelTarget.BOOTS), Set.of(EMPOWERED), Set.of(), true);

        simple("dark_steel_upgrade_step_assist", STEP_ASSIST, "upgrade.eio_darksteel_backport.step_assist", 1, 1, 2,
                Ingredient.m_43929_(Items.f_42460_), Set.of(DarkSteelTarget.BOOTS), Set.of(EMPOWERED, JUMP), Set.of(), true);
        simple("dark_steel_upgrade_swim", SWIM, "upgrade.eio_darksteel_backport.swim", 1, 1, 4,
                Ingredient.m_43929_(Items.f_42094_), Set.of(DarkSteelTarget.BOOTS), Set.of(), Set.of(), true);
        simple("dark_steel_upgrade_glider", GLIDER, "upgrade.eio_darksteel_backport.glider", 1, 2, 4,
                Ingredient.m_43929_(Items.f_42714_), Set.of(DarkSteelTarget.CHESTPLATE), Set.of(), Set.of(), true);
        // Elytra is stored as level 2 of GLIDER, so byId(GLIDER) yields this entry and it shares
        // the glider's registry name.
        simple("dark_steel_upgrade_elytra", GLIDER, "upgrade.eio_darksteel_backport.elytra", 2, 2, 10,
                Ingredient.m_43929_(Items.f_42741_), Set.of(DarkSteelTarget.CHESTPLATE), Set.of(GLIDER), Set.of(), true);

        // Solar item names run one behind the level: the unnumbered item is level 1 and
        // dark_steel_upgrade_solar_3 is level 4.
        simple("item_dark_steel_upgrade_solar", SOLAR, "upgrade.eio_darksteel_backport.solar", 1, 4, 4,
                Ingredient.m_43929_(Items.f_42152_), Set.of(DarkSteelTarget.HELMET), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_solar_1", SOLAR, "upgrade.eio_darksteel_backport.solar", 2, 4, 8,
                Ingredient.m_43929_(Items.f_42152_), Set.of(DarkSteelTarget.HELMET), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_solar_2", SOLAR, "upgrade.eio_darksteel_backport.solar", 3, 4, 16,
                Ingredient.m_43929_(Items.f_42152_), Set.of(DarkSteelTarget.HELMET), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_solar_3", SOLAR, "upgrade.eio_darksteel_backport.solar", 4, 4, 24,
                Ingredient.m_43929_(Items.f_42152_), Set.of(DarkSteelTarget.HELMET), Set.of(EMPOWERED), Set.of(), true);

        simple("dark_steel_upgrade_direct", DIRECT, "upgrade.eio_darksteel_backport.direct", 1, 1, 8,
                Ingredient.m_43929_(Items.f_42584_), Set.of(DarkSteelTarget.SWORD, DarkSteelTarget.PICKAXE, DarkSteelTarget.AXE,
                        DarkSteelTarget.SHOVEL), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_spoon", SPOON, "upgrade.eio_darksteel_backport.spoon", 1, 1, 4,
                Ingredient.m_43929_(Items.f_42389_), Set.of(DarkSteelTarget.PICKAXE), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_fork", FORK, "upgrade.eio_darksteel_backport.fork", 1, 1, 4,
                Ingredient.m_43929_(Items.f_42392_), Set.of(DarkSteelTarget.AXE), Set.of(EMPOWERED), Set.of(), true);

        // Explosive has five levels costing 8 to 36 XP; the penetration, carpeting and depth
        // entries below name it as their prerequisite.
        tiered(EXPLOSIVE, "dark_steel_upgrade_tnt", "upgrade.eio_darksteel_backport.explosive", 5,
                List.of(8, 12, 18, 26, 36), Ingredient.m_43929_(Items.f_41996_), Set.of(DarkSteelTarget.PICKAXE), Set.of(EMPOWERED), true);
        simple("dark_steel_upgrade_penetration_1", PENETRATION, "upgrade.eio_darksteel_backport.penetration", 1, 2, 4,
                Ingredient.m_43929_(Items.f_41999_), Set.of(DarkSteelTarget.PICKAXE), Set.of(EXPLOSIVE), Set.of(), true);
        simple("dark_steel_upgrade_penetration_2", PENETRATION, "upgrade.eio_darksteel_backport.penetration", 2, 2, 8,
                Ingredient.m_43929_(Items.f_42754_), Set.of(DarkSteelTarget.PICKAXE), Set.of(EXPLOSIVE), Set.of(), true);
        simple("dark_steel_upgrade_carpet", CARPETING, "upgrade.eio_darksteel_backport.carpeting", 1, 1, 8,
                Ingredient.m_43929_(Items.f_42130_), Set.of(DarkSteelTarget.PICKAXE), Set.of(EXPLOSIVE), Set.of(), true);
        simple("dark_steel_upgrade_depth", DEPTH, "upgrade.eio_darksteel_backport.depth", 1, 1, 8,
                Ingredient.m_43929_(Items.f_42682_), Set.of(DarkSteelTarget.PICKAXE), Set.of(EXPLOSIVE), Set.of(), true);

        simple("dark_steel_upgrade_travel", TRAVEL, "upgrade.eio_darksteel_backport.travel", 1, 1, 16,
                Ingredient.m_43929_(Items.f_42584_), Set.of(DarkSteelTarget.SWORD, DarkSteelTarget.PICKAXE), Set.of(EMPOWERED), Set.of(), true);
        // As with solar, inventory item names lag the level: dark_steel_upgrade_inv is level 1 and
        // dark_steel_upgrade_inv2 is level 3.
        simple("dark_steel_upgrade_inv", INVENTORY, "upgrade.eio_darksteel_backport.inventory", 1, 3, 12,
                Ingredient.m_43929_(Items.f_42009_), Set.of(DarkSteelTarget.LEGGINGS), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_inv1", INVENTORY, "upgrade.eio_darksteel_backport.inventory", 2, 3, 20,
                Ingredient.m_43929_(Items.f_42009_), Set.of(DarkSteelTarget.LEGGINGS), Set.of(EMPOWERED), Set.of(), true);
        simple("dark_steel_upgrade_inv2", INVENTORY, "upgrade.eio_darksteel_backport.inventory", 3, 3, 32,
                Ingredient.m_43929_(Items.f_42108_), Set.of(DarkSteelTarget.LEGGINGS), Set.of(EMPOWERED), Set.of(), true);

        simple("dark_steel_upgrade_sounddetector", SOUND_DETECTOR, "upgrade.eio_darksteel_backport.sound_detector", 1, 1, 4,
                Ingredient.m_43929_(Items.f_41859_), Set.of(DarkSteelTarget.HELMET), Set.of(), Set.of(), true);
        simple("dark_steel_upgrade_padding", PADDING, "upgrade.eio_darksteel_backport.padding", 1, 1, 4,
                Ingredient.m_43929_(Items.f_41870_), Set.of(DarkSteelTarget.HELMET), Set.of(), Set.of(), true);

        // The two anvil components are unimplemented, with no targets and zero cost, so both
        // registration passes skip them, yet they stay in DEFINITIONS and are returned by
        // definitions() and byItemName.
        simple("dark_steel_upgrade_anvil", ANVIL_COMPONENT, "upgrade.eio_darksteel_backport.anvil_component", 1, 1, 0,
                Ingredient.m_43929_(Items.f_42398_), Set.of(), Set.of(), Set.of(), false);
        simple("dark_steel_upgrade_anvil1", ANVIL_COMPONENT_2, "upgrade.eio_darksteel_backport.anvil_component_2", 1, 1, 0,
                Ingredient.m_43929_(Items.f_42398_), Set.of(), Set.of(), Set.of(), false);
        simple("dark_steel_upgrade_anvil2", ANVIL, "upgrade.eio_darksteel_backport.anvil", 1, 1, 4,
                Ingredient.m_43929_(Items.f_42146_), Set.of(DarkSteelTarget.CHESTPLATE), Set.of(), Set.of(), true);
    }

    /**
     * Unmodifiable view over the live list in bootstrap order; callers cannot add or remove
     * entries.
     */
    public static List<DarkSteelUpgradeDefinition> definitions() {
        bootstrap();
        return Collections.unmodifiableList(DEFINITIONS);
    }

    /**
     * Linear scan returning the first definition with exactly this item name, e.g.
     * dark_steel_upgrade_inv1 gives INVENTORY level 2; empty for an unknown name.
     */
    public static Optional<DarkSteelUpgradeDefinition> byItemName(String itemName) {
        bootstrap();
        return DEFINITIONS.stream().filter(definition -> definition.itemName().equals(itemName)).findFirst();
    }

    /**
     * Returns the highest level for the id, so byId(SOLAR) gives level 4, not level 1; use
     * byIdAndLevel for a particular level.
     */
    public static Optional<DarkSteelUpgradeDefinition> byId(ResourceLocation id) {
        bootstrap();
        return Optional.ofNullable(BY_ID.get(id));
    }

    /**
     * First definition matching both id and level, e.g. (SOLAR, 3) gives
     * dark_steel_upgrade_solar_2; empty when the id has no such level.
     */
    public static Optional<DarkSteelUpgradeDefinition> byIdAndLevel(ResourceLocation id, int level) {
        bootstrap();
        return DEFINITIONS.stream().filter(definition -> definition.id().equals(id) && definition.level() == level).findFirst();
    }

    /**
     * Resolves the item from the Forge item registry by this mod's namespace and the definition's
     * item name, returning ItemStack.f_41583_ when the lookup gives null. It does not call
     * bootstrap, since it reads only the definition passed in.
     */
    public static ItemStack itemStackFor(DarkSteelUpgradeDefinition definition) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("eio_darksteel_backport", definition.itemName()));
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /**
     * Works in two phases: one upgrade factory per registry name, then per-item lists that refer
     * to those same registry names.
     */
    public static void registerWithEnderIO() {
        bootstrap();
        // Checked only after bootstrap, so the catalogue is complete before anything is
        // registered; a repeat call leaves the registry untouched.
        if (registeredWithEnderIO) {
            return;
        }
        registeredWithEnderIO = true;

        DarkSteelUpgradeRegistry registry = DarkSteelUpgradeRegistry.instance();
        Set<String> registeredUpgradeIds = new LinkedHashSet<>();
        for (DarkSteelUpgradeDefinition definition : DEFINITIONS) {
            if (!definition.implemented()) {
                continue;
            }
            String registryName = registryName(definition);
            // Each registry name is registered once, backed by the level 1 definition when one exists
            if (registeredUpgradeIds.add(registryName)) {
                // The supplier looks up the level 1 definition only when the registry invokes it,
                // and each invocation builds a new BackportDarkSteelUpgrade; the four SOLAR
                // definitions therefore yield one registration.
                registry.registerUpgrade(registryName, () -> new BackportDarkSteelUpgrade(byIdAndLevel(definition.id(), 1).orElse(definition)));
            }
        }

        // Each call attaches the matching level 1 upgrades to one item id; no definition names
        // SHEARS or BOW directly, so those two receive only the empowered upgrade through
        // ANY_DARK_STEEL.
        registerItemUpgrades(registry, ModItems.DARK_STEEL_HELMET.getId(), DarkSteelTarget.HELMET);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_CHESTPLATE.getId(), DarkSteelTarget.CHESTPLATE);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_LEGGINGS.getId(), DarkSteelTarget.LEGGINGS);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_BOOTS.getId(), DarkSteelTarget.BOOTS);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_PICKAXE.getId(), DarkSteelTarget.PICKAXE);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_AXE.getId(), DarkSteelTarget.AXE);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_SHOVEL.getId(), DarkSteelTarget.SHOVEL);
        // The sword list holds empowered, direct and travel; the sword-only empowered level 5 is
        // left out because only level 1 definitions are listed.
        registerItemUpgrades(registry, ENDERIO_DARK_STEEL_SWORD, DarkSteelTarget.SWORD);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_SHEARS.getId(), DarkSteelTarget.SHEARS);
        registerItemUpgrades(registry, ModItems.DARK_STEEL_BOW.getId(), DarkSteelTarget.BOW);
    }

    /**
     * Capacity for empowered tiers 1-5; any other tier, including 0 and negatives, gives 0.
     */
    public static int empoweredCapacity(int tier) {
        return switch (tier) {
            case 1 -> 100000;
            case 2 -> 150000;
            case 3 -> 250000;
            case 4 -> 1000000;
            case 5 -> 25000000;
            default -> 0;
        };
    }

    /**
     * One hundredth of the capacity: tier 4 gives 1000000 / 100 = 10000, tier 5 gives 250000, and
     * an unknown tier gives 0.
     */
    public static int empoweredTransfer(int tier) {
        return Math.max(0, empoweredCapacity(tier) / 100);
    }

    /**
     * Overload without a cost list: every level takes simple()'s default of level * 4, so level 3
     * costs 12.
     */
    private static void tiered(ResourceLocation id, String itemPrefix, String translationKey, int maxLevel,
                               Ingredient ingredient, Set<DarkSteelTarget> targets, Set<ResourceLocation> prerequisites,
                               boolean implemented) {
        for (int level = 1; level <= maxLevel; level++) {
            simple(itemPrefix + level, id, translationKey, level, maxLevel, ingredient, targets, prerequisites, implemented);
        }
    }

    private static void tiered(ResourceLocation id, String itemPrefix, String translationKey, int maxLevel,
                               List<Integer> xpCosts, Ingredient ingredient, Set<DarkSteelTarget> targets,
                               Set<ResourceLocation> prerequisites, boolean implemented) {
        for (int level = 1; level <= maxLevel; level++) {
            // Costs are read from the list by level index, and levels past its end fall back to
            // level * 4, e.g. a three-entry list with maxLevel 5 gives level 4 a cost of 16.
            // Conflicts are always empty here.
            int xpCost = level <= xpCosts.size() ? xpCosts.get(level - 1) : Math.max(1, level * 4);
            simple(itemPrefix + level, id, translationKey, level, maxLevel, xpCost, ingredient, targets, prerequisites, Set.of(), implemented);
        }
    }

    private static void simple(String itemName, ResourceLocation id, String translationKey, int level, int maxLevel,
                               Ingredient ingredient, Set<DarkSteelTarget> targets, Set<ResourceLocation> prerequisites,
                               boolean implemented) {
        // Default cost is level * 4; the max with 1 matters only for level 0 or below, which then
        // costs 1.
        simple(itemName, id, translationKey, level, maxLevel, Math.max(1, level * 4), ingredient, targets, prerequisites, Set.of(), implemented);
    }

    private static void simple(String itemName, ResourceLocation id, String translationKey, int level, int maxLevel,
                               int installXpCost, Ingredient ingredient, Set<DarkSteelTarget> targets,
                               Set<ResourceLocation> prerequisites, Set<ResourceLocation> conflicts, boolean implemented) {
        DarkSteelUpgradeDefinition definition = new DarkSteelUpgradeDefinition(
                id, itemName, translationKey, level, maxLevel, installXpCost, ingredient, targets, prerequisites, conflicts, implemented);
        // Every definition is appended, including further levels of an id; on a tie in level the
        // merge keeps the entry already in BY_ID.
        DEFINITIONS.add(definition);
        // BY_ID keeps the highest level definition per id
        BY_ID.merge(id, definition, (existing, replacement) -> replacement.level() > existing.level() ? replacement : existing);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("eio_darksteel_backport", path);
    }

    /**
     * Collects registry names of implemented level 1 definitions that target this item, in
     * DEFINITIONS order; for boots this gives enderio.darksteel.upgrade.empowered,
     * eio_darksteel_backport:jump, eio_darksteel_backport:step_assist and
     * eio_darksteel_backport:swim.
     */
    private static void registerItemUpgrades(DarkSteelUpgradeRegistry registry, ResourceLocation itemId, DarkSteelTarget target) {
        String[] upgradeNames = DEFINITIONS.stream()
                .filter(DarkSteelUpgradeDefinition::implemented)
                .filter(definition -> definition.level() == 1)
                .filter(definition -> targetsItem(definition, target))
                .map(DarkSteelBackportUpgrades::registryName)
                .toArray(String[]::new);
        // Called even when the array is empty, i.e. when no definition fits the target.
        registry.addUpgradesForItem(itemId, upgradeNames);
    }

    /**
     * Ten ids map to fixed enderio.darksteel.upgrade names, with FORK becoming hoe and CARPETING
     * becoming carpet; any other id falls back to its namespace:path text, e.g.
     * eio_darksteel_backport:speed. Factory registration and the per-item lists both call this, so
     * the two always use matching names.
     */
    public static String registryName(DarkSteelUpgradeDefinition definition) {
        ResourceLocation id = definition.id();
        if (id.equals(EMPOWERED)) {
            return "enderio.darksteel.upgrade.empowered";
        }
        if (id.equals(SPOON)) {
            return "enderio.darksteel.upgrade.spoon";
        }
        if (id.equals(FORK)) {
            return "enderio.darksteel.upgrade.hoe";
        }
        if (id.equals(DIRECT)) {
            return "enderio.darksteel.upgrade.direct";
        }
        if (id.equals(EXPLOSIVE)) {
            return "enderio.darksteel.upgrade.explosive";
        }
        if (id.equals(PENETRATION)) {
            return "enderio.darksteel.upgrade.explosive_penetration";
        }
        if (id.equals(CARPETING)) {
            return "enderio.darksteel.upgrade.carpet";
        }
        if (id.equals(DEPTH)) {
            return "enderio.darksteel.upgrade.depth";
        }
        if (id.equals(PADDING)) {
            return "enderio.darksteel.upgrade.padding";
        }
        if (id.equals(ANVIL)) {
            return "enderio.darksteel.upgrade.anvil";
        }
        return id.toString();
    }

    /**
     * A definition fits a target named directly or through a wildcard: ANY_DARK_STEEL fits every
     * target, ANY_ARMOR only the four armor pieces, ANY_TOOL only the six tool targets; an empty
     * targets set fits nothing.
     */
    private static boolean targetsItem(DarkSteelUpgradeDefinition definition, DarkSteelTarget target) {
        return definition.targets().contains(DarkSteelTarget.ANY_DARK_STEEL)
                || definition.targets().contains(target)
                || (isArmor(target) && definition.targets().contains(DarkSteelTarget.ANY_ARMOR))
                || (isTool(target) && definition.targets().contains(DarkSteelTarget.ANY_TOOL));
    }

    private static boolean isArmor(DarkSteelTarget target) {
        return target == DarkSteelTarget.HELMET
                || target == DarkSteelTarget.CHESTPLATE
                || target == DarkSteelTarget.LEGGINGS
                || target == DarkSteelTarget.BOOTS;
    }

    /**
     * Sword, shears and bow count as tools here, so ANY_TOOL reaches them too.
     */
    private static boolean isTool(DarkSteelTarget target) {
        return target == DarkSteelTarget.PICKAXE
                || target == DarkSteelTarget.AXE
                || target == DarkSteelTarget.SHOVEL
                || target == DarkSteelTarget.SWORD
                || target == DarkSteelTarget.SHEARS
                || target == DarkSteelTarget.BOW;
    }
}
