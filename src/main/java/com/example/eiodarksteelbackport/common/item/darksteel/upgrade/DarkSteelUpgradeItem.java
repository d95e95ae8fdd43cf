/*
 * Turns one Dark Steel upgrade definition into a usable item that installs that upgrade onto its
 * own stack and describes it in the tooltip. m_7203_ checks the definition, whether the held stack
 * already carries an upgrade, and the XP cost, then charges XP, calls activate and plays a sound.
 * activate writes a BackportDarkSteelUpgrade into the stack through the DarkSteelUpgradeRegistry
 * singleton. The tooltip builder relies on the private formatting helpers and on
 * upgradeDescription for the text. Definitions whose implemented() is false fall back to plain
 * item behaviour, with a description line in the tooltip at most.
 */
package com.example.eiodarksteelbackport.common.item.darksteel.upgrade;

import com.enderio.armory.common.item.darksteel.upgrades.DarkSteelUpgradeRegistry;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DarkSteelUpgradeItem extends Item {
    /**
     * Fixed at construction, so every stack of one item shares the same level, cost, targets,
     * prerequisites and conflicts.
     */
    private final DarkSteelUpgradeDefinition definition;

    public DarkSteelUpgradeItem(DarkSteelUpgradeDefinition definition, Properties properties) {
        super(properties);
        this.definition = definition;
    }

    public DarkSteelUpgradeDefinition definition() {
        return definition;
    }

    /**
     * Both early returns hand off to the superclass result untouched. Every other path returns
     * m_19096_ holding the same stack, which the code mutates in place rather than replacing.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!definition.implemented()) {
            return super.m_7203_(level, player, hand);
        }

        // The check is made against the held upgrade item itself, so a stack that was already
        // activated gets no second charge.
        if (DarkSteelUpgradeRegistry.instance().hasUpgrade(stack)) {
            return super.m_7203_(level, player, hand);
        }

        int cost = definition.installXpCost();
        // When m_7500_ is true the XP check is skipped entirely. For example, with cost 30 and
        // f_36078_ at 25, the branch returns before any XP or stack change.
        if (!player.m_7500_() && player.f_36078_ < cost) {
            // The not-enough-XP message is sent only when f_46443_ is true, while the charging
            // block below runs only when it is false. The message and the charge therefore never
            // come from the same branch.
            if (level.f_46443_) {
                player.m_5661_(Component.m_237110_("tooltip.eio_darksteel_backport.upgrade_not_enough_xp", cost), true);
            }
            return InteractionResultHolder.m_19096_(stack);
        }

        if (!level.f_46443_) {
            if (!player.m_7500_()) {
                // The cost is passed negated, so m_6749_ removes cost rather than adding it. This
                // step is skipped under the same m_7500_ condition as the check above.
                player.m_6749_(-cost);
            }
            activate(stack, definition);
            // The pitch is 0.9 plus one tenth of the value from m_188501_. A value of 0.5, for
            // example, gives 0.95.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0F,
                    0.9F + level.f_46441_.m_188501_() * 0.1F);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Unimplemented definitions show only their description, if it is not blank. Implemented ones
     * list level over max level, XP cost, the smithing and activation notes, and the targets.
     * After that come prerequisites and conflicts, when either set is non-empty, then the
     * description and finally the activation state.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        if (!definition.implemented()) {
            String description = upgradeDescription(definition);
            if (!description.isBlank()) {
                tooltip.add(Component.m_237113_(description).m_130940_(ChatFormatting.DARK_GRAY));
            }
            super.m_7373_(stack, level, tooltip, flag);
            return;
        }
        tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.upgrade_level", definition.level(), definition.maxLevel())
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.upgrade_xp_cost", definition.installXpCost())
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.upgrade_smithing")
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.upgrade_activation_required")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.upgrade_targets", Component.m_237113_(formatTargets(definition.targets())))
                .m_130940_(ChatFormatting.GRAY));
        if (!definition.prerequisites().isEmpty()) {
            tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.upgrade_requires", Component.m_237113_(formatUpgrades(definition.prerequisites())))
                    .m_130940_(ChatFormatting.GOLD));
        }
        if (!definition.conflicts().isEmpty()) {
            tooltip.add(Component.m_237110_("tooltip.eio_darksteel_backport.upgrade_conflicts", Component.m_237113_(formatUpgrades(definition.conflicts())))
                    .m_130940_(ChatFormatting.RED));
        }
        String description = upgradeDescription(definition);
        if (!description.isBlank()) {
            tooltip.add(Component.m_237113_(description).m_130940_(ChatFormatting.DARK_GRAY));
        }

        // Green "activated" text appears once activate has written the upgrade. Until then the
        // italic hint prompting activation is shown instead.
        if (DarkSteelUpgradeRegistry.instance().hasUpgrade(stack)) {
            tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.upgrade_activated")
                    .m_130940_(ChatFormatting.GREEN));
        } else {
            tooltip.add(Component.m_237115_("tooltip.eio_darksteel_backport.upgrade_activate")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Joins the display names with ", ", in whatever order the set iterates. An empty set yields
     * an empty string.
     */
    private static String formatTargets(Set<DarkSteelTarget> targets) {
        return targets.stream()
                .map(DarkSteelUpgradeItem::targetName)
                .collect(Collectors.joining(", "));
    }

    /**
     * Each id is looked up at level 1 and shown by its translated name. If byIdAndLevel finds
     * nothing, the raw id string is shown instead, so unknown ids still appear rather than being
     * dropped.
     */
    private static String formatUpgrades(Set<ResourceLocation> upgrades) {
        return upgrades.stream()
                .map(id -> DarkSteelBackportUpgrades.byIdAndLevel(id, 1)
                        .map(upgrade -> Component.m_237115_(upgrade.translationKey()).getString())
                        .orElse(id.toString()))
                .collect(Collectors.joining(", "));
    }

    /**
     * The switch expression has no default, so adding a DarkSteelTarget constant without a case
     * here stops compilation.
     */
    private static String targetName(DarkSteelTarget target) {
        return switch (target) {
            case HELMET -> "Helmet";
            case CHESTPLATE -> "Chestplate";
            case LEGGINGS -> "Leggings";
            case BOOTS -> "Boots";
            case PICKAXE -> "Pickaxe";
            case AXE -> "Axe";
            case SHOVEL -> "Shovel";
            case SWORD -> "Sword";
            case SHEARS -> "Shears";
            case BOW -> "Bow";
            case ANY_ARMOR -> "Any armor";
            case ANY_TOOL -> "Any tool";
            case ANY_DARK_STEEL -> "Any Dark Steel item";
        };
    }

    /**
     * Ids are compared one by one, and the first match wins. An unmatched id returns an empty
     * string, which both tooltip branches skip through their isBlank check.
     */
    private static String upgradeDescription(DarkSteelUpgradeDefinition definition) {
        var id = definition.id();
        if (id.equals(DarkSteelBackportUpgrades.EMPOWERED)) {
            return "Stores FE and spends power before durability. Charged tools mine at speed 14.0 for Empowered I-IV; Empowered V raises that to 20.0.";
        }
        if (id.equals(DarkSteelBackportUpgrades.NIGHT_VISION)) return "Toggleable night vision for Dark Steel helmets.";
        if (id.equals(DarkSteelBackportUpgrades.SPEED)) return "Toggleable leggings speed bonus while moving; consumes FE only when it helps.";
        // Only level 1 gets the shorter text. Any other level, including values above 2, gets the
        // air-jump description.
        if (id.equals(DarkSteelBackportUpgrades.JUMP)) return switch (definition.level()) {
            case 1 -> "Boots jump higher and can spend FE to prevent fall damage.";
            default -> "Boots jump higher, prevent fall damage, and allow two extra air jumps.";
        };
        if (id.equals(DarkSteelBackportUpgrades.STEP_ASSIST)) return "Walk up one-block ledges automatically, like stairs.";
        if (id.equals(DarkSteelBackportUpgrades.SWIM)) return "Increases swimming speed while wearing the boots.";
        // Level 2 and above is described as Elytra flight. Level 1 or lower is described as
        // toggleable gliding.
        if (id.equals(DarkSteelBackportUpgrades.GLIDER)) return definition.level() >= 2
                ? "Chestplate Elytra flight. This is the upgraded form of Glider."
                : "Toggleable chestplate gliding; disabled once upgraded to Elytra.";
        if (id.equals(DarkSteelBackportUpgrades.SOLAR)) return "Generates FE in sunlight, then charges armor, hands, and inventory tools.";
        if (id.equals(DarkSteelBackportUpgrades.DIRECT)) return "Sends mined blocks and mob drops directly into your inventory.";
        if (id.equals(DarkSteelBackportUpgrades.SPOON)) return "Lets a Dark Steel pickaxe act like a shovel.";
        if (id.equals(DarkSteelBackportUpgrades.FORK)) return "Lets a Dark Steel axe act like a hoe.";
        if (id.equals(DarkSteelBackportUpgrades.EXPLOSIVE)) return "Breaks extra blocks around the mined block.";
        if (id.equals(DarkSteelBackportUpgrades.PENETRATION)) return "Improves the reach and shape of Explosive mining.";
        if (id.equals(DarkSteelBackportUpgrades.CARPETING)) return "Flattens Explosive mining into a horizontal layer.";
        if (id.equals(DarkSteelBackportUpgrades.DEPTH)) return "Pushes Explosive mining forward, away from the player.";
        if (id.equals(DarkSteelBackportUpgrades.TRAVEL)) return "Shift-right-click to teleport or activate a travel target.";
        if (id.equals(DarkSteelBackportUpgrades.INVENTORY)) return "Adds or expands storage slots on Dark Steel leggings.";
        if (id.equals(DarkSteelBackportUpgrades.SOUND_DETECTOR)) return "Highlights nearby hostile mobs while enabled.";
        if (id.equals(DarkSteelBackportUpgrades.PADDING)) return "Muffles nearby sounds while worn on a helmet.";
        if (id.equals(DarkSteelBackportUpgrades.ANVIL)) return "Pocket Anvil: opens an infinite portable anvil and full Dark Steel upgrade editing.";
        if (id.equals(DarkSteelBackportUpgrades.ANVIL_COMPONENT)
                || id.equals(DarkSteelBackportUpgrades.ANVIL_COMPONENT_2)) return "Crafting component for the Pocket Anvil upgrade. Cannot be applied to equipment.";
        return "";
    }

    /**
     * Does nothing if the stack already carries an upgrade, so repeated calls never overwrite or
     * stack a second upgrade. The first written upgrade stays. The stack passed in is modified
     * directly.
     */
    public static void activate(ItemStack stack, DarkSteelUpgradeDefinition definition) {
        if (!DarkSteelUpgradeRegistry.instance().hasUpgrade(stack)) {
            DarkSteelUpgradeRegistry.instance().writeUpgradeToItemStack(stack, new BackportDarkSteelUpgrade(definition));
        }
    }
}
