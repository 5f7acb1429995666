// Stand-in for Forge: a channel of messages. Each message is encoded to bytes with its index, decoded by
// the index read back and handled at once: client-to-server with the client's player as sender, and
// server-to-client on the one client.
package net.minecraftforge.network.simple;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    public <M> void sendToServer(M message) {
        UUID uuid = Minecraft.m_91087_().f_91074_.m_20148_();
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().stream()
                .filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
        deliver(message, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target is ignored; Forge delivers only to the players the target names.
        deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // Index as a four-byte int; Forge writes the discriminator as one byte.
        buf.writeInt(sent.index);
        sent.encoder.accept(message, buf);
        Message<Object> received = (Message<Object>) byIndex.get(buf.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Runs on the calling thread; Forge runs handlers on the network thread, so game work
        // needs enqueueWork.
        received.handler.accept(received.decoder.apply(buf), () -> context);
    }
}
