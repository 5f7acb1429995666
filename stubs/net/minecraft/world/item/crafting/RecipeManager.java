// Stand-in for Minecraft 1.20.1: the loaded recipes.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

public class RecipeManager {
    private final List<Recipe<?>> recipes;

    public RecipeManager(List<Recipe<?>> recipes) {
        this.recipes = recipes;
    }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() {
        return recipes;
    }
}
