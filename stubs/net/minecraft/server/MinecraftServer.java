// Stand-in for Minecraft 1.20.1 + Forge: the integrated server, with one overworld.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.nio.file.Path;
import java.util.List;

public class MinecraftServer {
    private final RecipeManager recipeManager;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(Path dataDir, RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
        this.overworld = new ServerLevel(this, dataDir);
    }

    /** 一个服务器刻：刻数加一，然后发出 START 与 END 两个 ServerTickEvent */
    public void tickServer() {
        // Only counts and posts the two events; unlike Minecraft's tick, no level, player or
        // autosave work runs.
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return List.of(overworld);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return recipeManager;
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }
}
