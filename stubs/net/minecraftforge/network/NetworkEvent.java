// Stand-in for Forge: what a packet handler is given.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** 在主线程执行；此处即刻执行 */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Exceptions from work reach the caller here, unlike Forge.
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** the sending player on the server side; null on the client */
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
