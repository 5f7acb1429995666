// Stand-in for Minecraft 1.20.1: a player on the server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import java.util.UUID;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, String name, UUID uuid, Inventory inventory) {
        // Unlike Minecraft, takes no level argument.
        super(server.m_129783_(), name, uuid, inventory);
        this.f_8924_ = server;
    }
}
