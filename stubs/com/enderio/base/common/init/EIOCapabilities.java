// Replaces Ender IO's EIOCapabilities: the Dark Steel upgradable capability key.
package com.enderio.base.common.init;

import com.enderio.api.capability.IDarkSteelUpgradable;

import net.minecraftforge.common.capabilities.Capability;

public final class EIOCapabilities {
    public static final Capability<IDarkSteelUpgradable> DARK_STEEL_UPGRADABLE = new Capability<>("enderio:dark_steel_upgradable");

    private EIOCapabilities() {
    }
}
