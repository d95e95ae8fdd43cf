/*
 * Wraps one upgrade definition (id plus level) as an IDarkSteelUpgrade. Names, slot and tier links
 * are resolved through DarkSteelBackportUpgrades. Tiers chain by id: each instance accepts only
 * the same id at exactly the next level, and finds that next tier by looking up level + 1. NBT
 * holds just the id and level, and reading them swaps in the registered definition.
 */
package com.example.eiodarksteelbackport.common.item.darksteel.upgrade;

import com.enderio.api.capability.IDarkSteelUpgrade;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** NBT-serializable upgrade instance for a backport tier. */
public class BackportDarkSteelUpgrade implements IDarkSteelUpgrade {
    private static final String ID = "id";
    private static final String LEVEL = "level";

    /**
     * This field is not final because deserializeNBT replaces it with the definition it looks up.
     */
    private DarkSteelUpgradeDefinition definition;

    public BackportDarkSteelUpgrade(DarkSteelUpgradeDefinition definition) {
        this.definition = definition;
    }

    public DarkSteelUpgradeDefinition definition() {
        return definition;
    }

    @Override
    public Component getDisplayName() {
        Component name = Component.m_237115_(definition.translationKey());
        // An upgrade with a single level shows only its translated name. Otherwise the level is
        // appended, so level 2 reads "<name> 2".
        if (definition.maxLevel() <= 1) {
            return name;
        }
        return Component.m_237113_("").m_7220_(name).m_130946_(" " + definition.level());
    }

    @Override
    public Collection<Component> getDescription() {
        return List.of();
    }

    @Override
    public String getName() {
        return DarkSteelBackportUpgrades.registryName(definition);
    }

    @Override
    public String getSlot() {
        // The slot is the same string as the name, so each upgrade id and level pair has its own
        // slot value.
        return DarkSteelBackportUpgrades.registryName(definition);
    }

    @Override
    public boolean isBaseTier() {
        return definition.level() == 1;
    }

    @Override
    public Optional<? extends IDarkSteelUpgrade> getNextTier() {
        // This is empty when no definition is registered for the next level, for example at the
        // top tier.
        return DarkSteelBackportUpgrades.byIdAndLevel(definition.id(), definition.level() + 1).map(BackportDarkSteelUpgrade::new);
    }

    @Override
    public boolean isValidUpgrade(IDarkSteelUpgrade upgrade) {
        if (upgrade instanceof BackportDarkSteelUpgrade backportUpgrade) {
            // For example, level 1 of an id accepts level 2 of the same id, but not level 3 or any
            // other id.
            return definition.id().equals(backportUpgrade.definition.id())
                    && backportUpgrade.definition.level() == definition.level() + 1;
        }
        return false;
    }

    @Override
    public Tag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(ID, definition.id().toString());
        tag.m_128405_(LEVEL, definition.level());
        return tag;
    }

    @Override
    public void deserializeNBT(Tag nbt) {
        if (!(nbt instanceof CompoundTag tag)) {
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(ID));
        int level = tag.m_128451_(LEVEL);
        // If the stored id and level match no registered definition, the current definition stays
        // unchanged.
        DarkSteelBackportUpgrades.byIdAndLevel(id, level).ifPresent(found -> this.definition = found);
    }
}
