// Stand-in for Forge: where a server-to-client packet goes.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget();
    }

    /** 只有一个客户端，所以目标即是它 */
    public static class PacketTarget {
    }
}
