// Stand-in for Minecraft 1.20.1: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import java.util.UUID;

public class LocalPlayer extends Player {
    /**
     * Unlike Minecraft, takes no client or connection.
     */
    public LocalPlayer(ClientLevel level, String name, UUID uuid, Inventory inventory) {
        super(level, name, uuid, inventory);
    }
}
