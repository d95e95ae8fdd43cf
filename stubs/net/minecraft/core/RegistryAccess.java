// Stand-in for Minecraft's RegistryAccess (passed through to recipes only).
package net.minecraft.core;

public interface RegistryAccess {
}
