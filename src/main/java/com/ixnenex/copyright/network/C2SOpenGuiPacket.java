package com.ixnenex.copyright.network;

import com.ixnenex.copyright.ModSavedData;
import com.ixnenex.copyright.util.EnchantmentKeyHelper;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class C2SOpenGuiPacket {
    private final String enchantKey;

    public C2SOpenGuiPacket(String enchantKey) {
        this.enchantKey = enchantKey;
    }

    public C2SOpenGuiPacket(FriendlyByteBuf buf) {
        this.enchantKey = buf.m_130136_(32767);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(enchantKey);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ModSavedData data = ModSavedData.get(player.m_9236_());
            if (data == null) return;

            UUID existingOwner = data.getOwner(enchantKey);
            boolean registered = existingOwner != null;
            // isOwner can only be true when an owner exists, so equals is never called on a null
            // UUID.
            boolean isOwner = registered && existingOwner.equals(player.m_20148_());
            int fee = data.getFee(enchantKey);

            // Uses the m_21205_ stack when it is an Items.f_42690_; otherwise it falls back to
            // m_21206_ without checking that stack's type.
            ItemStack targetItem = player.m_21205_();
            if (targetItem.m_41720_() != Items.f_42690_) {
                targetItem = player.m_21206_();
            }

            // Read once, before any auto-clear below, and this value feeds every reply.
            boolean isCleared = EnchantmentKeyHelper.isCopyrightCleared(targetItem);

            // 如果是作者自己拿着未清洗的书（且正是该附魔），自动帮他清洗（免费使用）
            if (isOwner) {
                if (!isCleared && enchantKey.equals(EnchantmentKeyHelper.getKey(targetItem))) {
                    EnchantmentKeyHelper.setCopyrightCleared(targetItem);
                    player.m_5661_(Component.m_237113_("§a已自动为该附魔书授权！"), true);
                }
                // isOwner is true in this branch, so the last argument equals isCleared as read
                // earlier, even when the step above has just marked the book.
                ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                        new S2CGuiDataPacket(enchantKey, registered, isOwner, fee, existingOwner, isCleared || !isOwner));
            } else {
                // 如果是其他人拿着
                if (!registered) {
                    // 没注册版权，直接放行
                    ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                            new S2CGuiDataPacket(enchantKey, false, false, 0, null, true));
                } else {
                    // 已注册且不是我的，检查我拿的书有没有被洗白
                    ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                            new S2CGuiDataPacket(enchantKey, registered, isOwner, fee, existingOwner, !isCleared));
                }
            }
        });
        // Marked handled right away, before the queued work runs; the reply is sent from inside
        // that work.
        ctx.get().setPacketHandled(true);
    }
}
