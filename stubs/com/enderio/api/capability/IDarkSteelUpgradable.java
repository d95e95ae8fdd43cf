// Replaces Ender IO's IDarkSteelUpgradable: what a Dark Steel item has installed and what it can take next.
package com.enderio.api.capability;

import java.util.Collection;

public interface IDarkSteelUpgradable {
    void addUpgrade(IDarkSteelUpgrade upgrade);

    void removeUpgrade(String upgrade);

    Collection<IDarkSteelUpgrade> getUpgrades();

    Collection<IDarkSteelUpgrade> getUpgradesApplicable();
}
