// Stand-in for Minecraft 1.20.1: a world, on the server or the client.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Level {
    public final boolean isClientSide;
    public final List<Player> players = new ArrayList<>();
    private final MinecraftServer server;
    private final RecipeManager recipeManager;
    /**
     * Empty here, unlike Minecraft, where each level is given the game's registries.
     */
    private final RegistryAccess registryAccess = new RegistryAccess();

    protected Level(MinecraftServer server, boolean isClientSide, RecipeManager recipeManager) {
        this.server = server;
        this.isClientSide = isClientSide;
        this.recipeManager = recipeManager;
    }

    /** getServer: null on the client */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getPlayerByUUID */
    public Player m_46003_(UUID uuid) {
        return players.stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    /** getRecipeManager */
    public RecipeManager m_7465_() {
        return recipeManager;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }
}
