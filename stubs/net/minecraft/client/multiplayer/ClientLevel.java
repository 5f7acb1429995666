// Stand-in for Minecraft 1.20.1: the client's copy of the world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RecipeManager recipeManager) {
        super(null, true, recipeManager);
    }
}
