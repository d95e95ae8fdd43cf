// Replaces Ender IO's IDarkSteelUpgrade (Ender IO's code is not here), written from the mod's calls.
package com.enderio.api.capability;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

public interface IDarkSteelUpgrade {
    Component getDisplayName();

    Collection<Component> getDescription();

    String getName();

    String getSlot();

    boolean isBaseTier();

    Optional<? extends IDarkSteelUpgrade> getNextTier();

    boolean isValidUpgrade(IDarkSteelUpgrade upgrade);

    Tag serializeNBT();

    void deserializeNBT(Tag nbt);
}
