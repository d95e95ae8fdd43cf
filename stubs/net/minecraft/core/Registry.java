// Stand-in for Minecraft's Registry (only used as a registry key's type here).
package net.minecraft.core;

public interface Registry<T> {
}
