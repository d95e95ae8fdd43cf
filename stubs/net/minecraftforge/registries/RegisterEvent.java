// Stand-in for Forge's RegisterEvent: the host posts it once on the mod bus, and deferred registers create their entries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Empty, unlike Forge's registry-carrying event.
 */
public class RegisterEvent extends Event {
}
