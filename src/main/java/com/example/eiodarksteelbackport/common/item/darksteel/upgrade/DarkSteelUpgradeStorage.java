/*
 * Keeps Dark Steel upgrade state on an item stack and combines it with upgrades held by the Ender
 * IO armory capability. Upgrade levels are read from an int map in the stack's tag under UPGRADES
 * first, falling back to capability upgrades of type BackportDarkSteelUpgrade, so a tag entry
 * always overrides the capability. Applying and removing upgrades pass through canApply and
 * canRemove, then setLevel, which writes both stores and clamps stored energy. Energy, per-upgrade
 * toggles and an inventory compound also live in the stack's tag, and appendTooltip reads all of
 * this back for display.
 */
package com.example.eiodarksteelbackport.common.item.darksteel.upgrade;

import com.enderio.api.capability.IDarkSteelUpgrade;
import com.enderio.armory.common.capability.DarkSteelUpgradeable;
import com.example.eiodarksteelbackport.common.item.darksteel.IDarkSteelBackportItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.registries.ForgeRegistries;

public final class DarkSteelUpgradeStorage {
    /**
     * Key of the compound mapping upgrade id strings to int levels; a value of zero or below
     * counts as not installed.
     */
    public static final String UPGRADES = "DarkSteelUpgrades";
    public static final String ENERGY = "Energy";
    /**
     * Key of a compound that getInventoryTag and setInventoryTag read and replace whole; its
     * layout is not interpreted here.
     */
    public static final String INVENTORY = "DarkSteelInventory";
    /**
     * Key of the compound mapping upgrade id strings to booleans; a missing id counts as enabled.
     */
    public static final String TOGGLES = "DarkSteelToggles";

    private DarkSteelUpgradeStorage() {
    }

    /**
     * True for any item implementing the backport item interface, and also for the one Ender IO
     * sword matched by registry id, which does not implement that interface.
     */
    public static boolean isDarkSteel(ItemStack stack) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return stack.m_41720_() instanceof IDarkSteelBackportItem
                || DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD.equals(itemId);
    }

    /**
     * A tag entry wins even when it is -1, which clamps to 0 and hides any capability upgrade with
     * the same id. Without a tag entry, the level comes from the first capability upgrade whose
     * definition id matches. With neither, the result is 0.
     */
    public static int getLevel(ItemStack stack, ResourceLocation id) {
        CompoundTag upgrades = stack.m_41784_().m_128469_(UPGRADES);
        if (upgrades.m_128441_(id.toString())) {
            return Math.max(0, upgrades.m_128451_(id.toString()));
        }
        Optional<BackportDarkSteelUpgrade> enderUpgrade = DarkSteelUpgradeable.getUpgrades(stack)
                .stream()
                .filter(BackportDarkSteelUpgrade.class::isInstance)
                .map(BackportDarkSteelUpgrade.class::cast)
                .filter(upgrade -> upgrade.definition().id().equals(id))
                .findFirst();
        if (enderUpgrade.isPresent()) {
            return enderUpgrade.get().definition().level();
        }

        return 0;
    }

    public static boolean has(ItemStack stack, ResourceLocation id) {
        return getLevel(stack, id) > 0;
    }

    /**
     * Toggles are opt-out: an upgrade with no stored toggle counts as enabled, so toggling it for
     * the first time stores false.
     */
    public static boolean isEnabled(ItemStack stack, ResourceLocation id) {
        CompoundTag toggles = stack.m_41784_().m_128469_(TOGGLES);
        return !toggles.m_128441_(id.toString()) || toggles.m_128471_(id.toString());
    }

    public static boolean toggle(ItemStack stack, ResourceLocation id) {
        boolean enabled = !isEnabled(stack, id);
        CompoundTag tag = stack.m_41784_();
        CompoundTag toggles = tag.m_128469_(TOGGLES);
        // The compound is put back under TOGGLES so the change lands in the stack's tag whether or
        // not the compound just read was already stored there.
        toggles.m_128379_(id.toString(), enabled);
        tag.m_128365_(TOGGLES, toggles);
        return enabled;
    }

    public static void setLevel(ItemStack stack, ResourceLocation id, int level) {
        // The capability only gains an entry when a definition exists for this exact id and level,
        // while the tag entry below is written either way.
        DarkSteelBackportUpgrades.byIdAndLevel(id, level)
                .map(BackportDarkSteelUpgrade::new)
                .ifPresent(upgrade -> DarkSteelUpgradeable.addUpgrade(stack, upgrade));

        CompoundTag tag = stack.m_41784_();
        CompoundTag upgrades = tag.m_128469_(UPGRADES);
        // A level of zero or below removes the capability entry by its registry name and stores -1
        // rather than deleting the key, so getLevel still prefers the tag and reports 0.
        if (level <= 0) {
            DarkSteelBackportUpgrades.byId(id).ifPresent(definition -> DarkSteelUpgradeable.removeUpgrade(stack, DarkSteelBackportUpgrades.registryName(definition)));
            // -1 marks the upgrade as removed, overriding any capability entry
            upgrades.m_128405_(id.toString(), -1);
        } else {
            upgrades.m_128405_(id.toString(), level);
        }
        tag.m_128365_(UPGRADES, upgrades);
        // Runs after every level change, so lowering or removing EMPOWERED trims stored energy
        // down to the new capacity.
        clampEnergy(stack);
    }

    /**
     * Checks run in order: implemented, dark steel item, matching target, then level rules, then
     * prerequisites, then conflicts. A prerequisite counts if any positive level is installed.
     */
    public static boolean canApply(ItemStack target, DarkSteelUpgradeDefinition definition) {
        if (!definition.implemented() || !isDarkSteel(target) || !matchesTarget(target, definition)) {
            return false;
        }

        int current = getLevel(target, definition.id());
        // The new level must be higher than the installed one and within maxLevel.
        if (definition.level() <= current || definition.level() > definition.maxLevel()) {
            return false;
        }
        // Multi-level upgrades must be taken one step at a time. For example, with maxLevel 3 and
        // level 1 installed, the level-3 definition is refused because current is not 2. Level 1
        // and single-level upgrades skip this check.
        if (definition.maxLevel() > 1 && definition.level() > 1 && current != definition.level() - 1) {
            return false;
        }
        for (ResourceLocation prerequisite : definition.prerequisites()) {
            if (!has(target, prerequisite)) {
                return false;
            }
        }
        for (ResourceLocation conflict : definition.conflicts()) {
            if (has(target, conflict)) {
                return false;
            }
        }
        return true;
    }

    public static boolean apply(ItemStack target, DarkSteelUpgradeDefinition definition) {
        if (!canApply(target, definition)) {
            return false;
        }
        // setLevel replaces the stored level rather than adding to it, so applying level 2 over
        // level 1 stores 2.
        setLevel(target, definition.id(), definition.level());
        return true;
    }

    /**
     * Removal is blocked while any installed definition lists this id as a prerequisite, so
     * dependants must be removed first.
     */
    public static boolean canRemove(ItemStack target, ResourceLocation id) {
        if (!has(target, id)) {
            return false;
        }

        for (DarkSteelUpgradeDefinition definition : getInstalledDefinitions(target)) {
            if (definition.prerequisites().contains(id)) {
                return false;
            }
        }
        return true;
    }

    public static Optional<DarkSteelUpgradeDefinition> remove(ItemStack target, ResourceLocation id) {
        if (!canRemove(target, id)) {
            return Optional.empty();
        }

        // The definition is looked up before setLevel clears the level, because afterwards
        // getLevel would return 0. When the exact id and level have no definition, any definition
        // with that id is returned instead.
        int level = getLevel(target, id);
        Optional<DarkSteelUpgradeDefinition> removed = DarkSteelBackportUpgrades.byIdAndLevel(id, level)
                .or(() -> DarkSteelBackportUpgrades.byId(id));
        setLevel(target, id, 0);
        return removed;
    }

    /**
     * Builds the installed set in two passes: ids from capability upgrades, then tag entries that
     * add ids with a positive level and drop ids with zero or below. This matches the precedence
     * in getLevel.
     */
    public static List<DarkSteelUpgradeDefinition> getInstalledDefinitions(ItemStack stack) {
        List<DarkSteelUpgradeDefinition> result = new ArrayList<>();
        // Ordering by the id string removes duplicates between the two sources and gives a stable
        // order by id text.
        Set<ResourceLocation> seen = new TreeSet<>(Comparator.comparing(ResourceLocation::toString));

        DarkSteelUpgradeable.getUpgrades(stack)
                .stream()
                .filter(BackportDarkSteelUpgrade.class::isInstance)
                .map(BackportDarkSteelUpgrade.class::cast)
                .map(upgrade -> upgrade.definition().id())
                .forEach(seen::add);

        CompoundTag upgrades = stack.m_41784_().m_128469_(UPGRADES);

        for (String key : upgrades.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            // Keys that do not parse give null and are skipped here, although
            // getInstalledUpgradeSlotCount still counts such keys.
            if (id != null) {
                if (upgrades.m_128451_(key) > 0) {
                    seen.add(id);
                } else {
                    seen.remove(id);
                }
            }
        }

        // Each id is resolved at its current level, falling back to any definition with that id.
        // Ids with no definition at all are left out of the result.
        for (ResourceLocation id : seen) {
            int level = getLevel(stack, id);
            DarkSteelBackportUpgrades.byIdAndLevel(id, level)
                    .or(() -> DarkSteelBackportUpgrades.byId(id))
                    .ifPresent(result::add);
        }
        return result;
    }

    /**
     * Raw stored value; it can exceed the current capacity until something calls setEnergy or
     * clampEnergy.
     */
    public static int getEnergy(ItemStack stack) {
        return stack.m_41784_().m_128451_(ENERGY);
    }

    public static void setEnergy(ItemStack stack, int energy) {
        // Clamps to the range from zero to the capacity. While capacity is 0, any write stores 0.
        stack.m_41784_().m_128405_(ENERGY, Math.max(0, Math.min(getEnergyCapacity(stack), energy)));
    }

    /**
     * All or nothing: energy is only taken when EMPOWERED is installed, the amount is positive and
     * the full amount is stored. Otherwise nothing changes and false is returned.
     */
    public static boolean consumeEnergy(ItemStack stack, int amount) {
        if (amount <= 0 || getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED) <= 0) {
            return false;
        }
        int current = getEnergy(stack);
        if (current < amount) {
            return false;
        }
        setEnergy(stack, current - amount);
        return true;
    }

    /**
     * Goes through setEnergy's clamp, so a negative amount drains energy, but never below zero.
     */
    public static void addEnergy(ItemStack stack, int amount) {
        setEnergy(stack, getEnergy(stack) + amount);
    }

    /**
     * Returns the part that did not fit. For example, with capacity 1000 and 900 stored, adding
     * 250 stores 1000 and returns 250 - 100 = 150. A non-positive amount is returned unchanged
     * without touching the stack.
     */
    public static int addEnergyAndReturnRemainder(ItemStack stack, int amount) {
        if (amount <= 0) {
            return amount;
        }

        int before = getEnergy(stack);
        setEnergy(stack, before + amount);
        return amount - (getEnergy(stack) - before);
    }

    /**
     * Capacity depends only on the installed EMPOWERED level.
     */
    public static int getEnergyCapacity(ItemStack stack) {
        return DarkSteelBackportUpgrades.empoweredCapacity(getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED));
    }

    public static boolean canStoreEnergy(ItemStack stack) {
        return getEnergyCapacity(stack) > 0;
    }

    /**
     * Uses the same merge as getInstalledDefinitions, but on raw id strings with no parsing and no
     * definition lookup. Every distinct installed id counts as one slot, whatever its level.
     */
    public static int getInstalledUpgradeSlotCount(ItemStack stack) {
        Set<String> installed = new TreeSet<>();

        DarkSteelUpgradeable.getUpgrades(stack)
                .stream()
                .filter(BackportDarkSteelUpgrade.class::isInstance)
                .map(BackportDarkSteelUpgrade.class::cast)
                .map(upgrade -> upgrade.definition().id().toString())
                .forEach(installed::add);

        CompoundTag upgrades = stack.m_41784_().m_128469_(UPGRADES);

        for (String key : upgrades.m_128431_()) {
            if (upgrades.m_128451_(key) > 0) {
                installed.add(key);
            } else {
                installed.remove(key);
            }
        }
        return installed.size();
    }

    /**
     * Counts one slot per upgrade family: each implemented level-1 definition that fits this item.
     * Items that are not dark steel get 0.
     */
    public static int getAvailableUpgradeSlotCount(ItemStack stack) {
        if (!isDarkSteel(stack)) {
            return 0;
        }
        return (int) DarkSteelBackportUpgrades.definitions()
                .stream()
                .filter(DarkSteelUpgradeDefinition::implemented)
                .filter(definition -> definition.level() == 1)
                .filter(definition -> matchesTarget(stack, definition))
                .count();
    }

    /**
     * Each INVENTORY level adds a row of 9 slots. Any level other than 1 to 3, including 0, gives
     * no slots.
     */
    public static int getInventorySlots(ItemStack stack) {
        int level = getLevel(stack, DarkSteelBackportUpgrades.INVENTORY);
        return switch (level) {
            case 1 -> 9;
            case 2 -> 18;
            case 3 -> 27;
            default -> 0;
        };
    }

    public static CompoundTag getInventoryTag(ItemStack stack) {
        return stack.m_41784_().m_128469_(INVENTORY);
    }

    public static void setInventoryTag(ItemStack stack, CompoundTag inventory) {
        stack.m_41784_().m_128365_(INVENTORY, inventory);
    }

    public static void appendTooltip(ItemStack stack, List<Component> tooltip) {
        List<BackportDarkSteelUpgrade> enderUpgrades = DarkSteelUpgradeable.getUpgrades(stack)
                .stream()
                .filter(BackportDarkSteelUpgrade.class::isInstance)
                .map(BackportDarkSteelUpgrade.class::cast)
                .toList();
        // Capability upgrades are listed by their own display names, without levels.
        if (!enderUpgrades.isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.upgrades")
                    .m_130940_(ChatFormatting.DARK_AQUA));
            for (BackportDarkSteelUpgrade upgrade : enderUpgrades) {
                tooltip.add(Component.m_237113_("  ")
                        .m_7220_(upgrade.getDisplayName())
                        .m_130940_(ChatFormatting.GRAY));
            }
        }
        // Applicable upgrades come from the capability first, limited to backport upgrades whose
        // definition targets this item. Only when none remain are level-1 definitions listed for
        // dark steel items.
        List<IDarkSteelUpgrade> applicableUpgrades = DarkSteelUpgradeable.getUpgradesApplicable(stack)
                .stream()
                .filter(BackportDarkSteelUpgrade.class::isInstance)
                .filter(upgrade -> matchesTarget(stack, ((BackportDarkSteelUpgrade) upgrade).definition()))
                .toList();
        if (!applicableUpgrades.isEmpty()) {
            tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.applicable_upgrades")
                    .m_130940_(ChatFormatting.YELLOW));
            for (IDarkSteelUpgrade upgrade : applicableUpgrades) {
                tooltip.add(Component.m_237113_("  ")
                        .m_7220_(upgrade.getDisplayName())
                        .m_130940_(ChatFormatting.GRAY));
            }
        } else if (isDarkSteel(stack)) {
            List<DarkSteelUpgradeDefinition> applicableDefinitions = DarkSteelBackportUpgrades.definitions()
                    .stream()
                    .filter(DarkSteelUpgradeDefinition::implemented)
                    .filter(definition -> definition.level() == 1)
                    .filter(definition -> matchesTarget(stack, definition))
                    .toList();
            if (!applicableDefinitions.isEmpty()) {
                tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.applicable_upgrades")
                        .m_130940_(ChatFormatting.YELLOW));
                for (DarkSteelUpgradeDefinition definition : applicableDefinitions) {
                    tooltip.add(Component.m_237113_("  ")
                            .m_7220_(Component.m_237115_(definition.translationKey()))
                            .m_130940_(ChatFormatting.GRAY));
                }
            }
        }

        CompoundTag upgrades = stack.m_41784_().m_128469_(UPGRADES);
        // The tag-based list is only a fallback for stacks with no capability upgrades. Entries at
        // zero or below are skipped, and keys without a definition show as their raw text.
        if (enderUpgrades.isEmpty() && !upgrades.m_128456_()) {
            tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.upgrades")
                    .m_130940_(ChatFormatting.DARK_AQUA));
            for (String key : upgrades.m_128431_()) {
                ResourceLocation id = ResourceLocation.m_135820_(key);
                int level = upgrades.m_128451_(key);
                if (level <= 0) {
                    continue;
                }
                String name = DarkSteelBackportUpgrades.byId(id)
                        .map(DarkSteelUpgradeDefinition::translationKey)
                        .orElse(key);
                tooltip.add(Component.m_237113_("  ")
                        .m_7220_(Component.m_237115_(name))
                        .m_7220_(Component.m_237113_(" " + level))
                        .m_130940_(ChatFormatting.GRAY));
            }
        }

        int totalUpgradeSlots = getAvailableUpgradeSlotCount(stack);
        if (totalUpgradeSlots > 0) {
            // Used slots are capped at the total, so the free count shown never goes negative. For
            // example, 6 installed on an item with 5 slots shows 5 used, 5 total and 0 free.
            int usedUpgradeSlots = Math.min(getInstalledUpgradeSlotCount(stack), totalUpgradeSlots);
            tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.upgrade_slots",
                    usedUpgradeSlots,
                    totalUpgradeSlots,
                    totalUpgradeSlots - usedUpgradeSlots)
                    .m_130940_(ChatFormatting.DARK_GREEN));
        }

        int empowered = getLevel(stack, DarkSteelBackportUpgrades.EMPOWERED);
        if (empowered > 0) {
            tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.energy",
                            getEnergy(stack),
                            DarkSteelBackportUpgrades.empoweredCapacity(empowered))
                    .m_130940_(ChatFormatting.AQUA));
            // The damage and speed bonus line appears only for the Ender IO sword matched by
            // registry id.
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD.equals(itemId)) {
                tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.ender_empowered_bonus",
                                enderSwordDamageBonus(empowered),
                                enderSwordSpeedBonus(empowered))
                        .m_130940_(ChatFormatting.BLUE));
            }
        }
        int inventorySlots = getInventorySlots(stack);
        if (inventorySlots > 0) {
            tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.inventory_slots", inventorySlots)
                    .m_130940_(ChatFormatting.DARK_GREEN));
        }
    }

    /**
     * Writing the current value back through setEnergy applies the capacity clamp.
     */
    private static void clampEnergy(ItemStack stack) {
        setEnergy(stack, getEnergy(stack));
    }

    /**
     * Returns true as soon as any listed target fits the item, and false for an empty target list.
     * ANY_DARK_STEEL matches every item without checking isDarkSteel, so callers that need that
     * check make it themselves, as canApply does.
     */
    public static boolean matchesTarget(ItemStack target, DarkSteelUpgradeDefinition definition) {
        Item item = target.m_41720_();
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);

        for (DarkSteelTarget type : definition.targets()) {
            if (type == DarkSteelTarget.ANY_DARK_STEEL) {
                return true;
            }
            if (type == DarkSteelTarget.ANY_ARMOR && item instanceof ArmorItem) {
                return true;
            }
            // ANY_TOOL also covers swords, shears and bows, not only digging tools.
            if (type == DarkSteelTarget.ANY_TOOL && (item instanceof PickaxeItem
                    || item instanceof AxeItem
                    || item instanceof ShovelItem
                    || item instanceof SwordItem
                    || item instanceof ShearsItem
                    || item instanceof BowItem)) {
                return true;
            }
            // Armor slot targets compare the armor type, so a helmet-only upgrade never matches
            // chestplates. Non-armor targets fall through the default branch.
            if (item instanceof ArmorItem armor) {
                switch (type) {
                    case HELMET -> {
                        if (armor.m_266204_() == ArmorItem.Type.HELMET) return true;
                    }
                    case CHESTPLATE -> {
                        if (armor.m_266204_() == ArmorItem.Type.CHESTPLATE) return true;
                    }
                    case LEGGINGS -> {
                        if (armor.m_266204_() == ArmorItem.Type.LEGGINGS) return true;
                    }
                    case BOOTS -> {
                        if (armor.m_266204_() == ArmorItem.Type.BOOTS) return true;
                    }
                    default -> {
                    }
                }
            }
            if (type == DarkSteelTarget.PICKAXE && item instanceof PickaxeItem) return true;
            if (type == DarkSteelTarget.AXE && item instanceof AxeItem) return true;
            if (type == DarkSteelTarget.SHOVEL && item instanceof ShovelItem) return true;
            // The Ender IO sword is matched by registry id in addition to SwordItem, since its
            // class is not checked here.
            if (type == DarkSteelTarget.SWORD && (item instanceof SwordItem || DarkSteelBackportUpgrades.ENDERIO_DARK_STEEL_SWORD.equals(itemId)))
                return true;
            if (type == DarkSteelTarget.SHEARS && item instanceof ShearsItem) return true;
            if (type == DarkSteelTarget.BOW && item instanceof BowItem) return true;
        }
        return false;
    }

    /**
     * The level is clamped to 0 to 5, so levels above 5 reuse level 5. For example, empowered 7
     * gives a damage bonus of 5.0.
     */
    private static double enderSwordDamageBonus(int empowered) {
        return switch (Math.max(0, Math.min(5, empowered))) {
            case 1 -> 1.0;
            case 2 -> 2.0;
            case 3 -> 3.0;
            case 4 -> 4.0;
            case 5 -> 5.0;
            default -> 0.0;
        };
    }

    /**
     * Uses the same clamp as the damage bonus. The speed bonus starts at 0.4 and rises by 0.05 per
     * level up to 0.6 at level 5, and level 0 gives 0.0.
     */
    private static double enderSwordSpeedBonus(int empowered) {
        return switch (Math.max(0, Math.min(5, empowered))) {
            case 1 -> 0.4;
            case 2 -> 0.45;
            case 3 -> 0.5;
            case 4 -> 0.55;
            case 5 -> 0.6;
            default -> 0.0;
        };
    }
}
