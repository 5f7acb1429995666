// Stand-in for Minecraft 1.20.1: the registries a recipe result may look up (none are needed here).
package net.minecraft.core;

public class RegistryAccess {
}
