// Stand-in for Minecraft 1.20.1: who runs a command, a player or the console.
package net.minecraft.commands;

import host.Host;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final Entity entity;

    public CommandSourceStack(Entity entity) {
        this.entity = entity;
    }

    /** getEntity: null for the console */
    public Entity m_81373_() {
        return entity;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (entity instanceof Player player) {
            player.m_5661_(message.get(), false);
        } else {
            Host.print("[console] " + message.get().getString());
        }
    }
}
