// Stand-in for Minecraft 1.20.1: a recipe, seen through its result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C> {
    /** getResultItem */
    ItemStack m_8043_(RegistryAccess access);
}
