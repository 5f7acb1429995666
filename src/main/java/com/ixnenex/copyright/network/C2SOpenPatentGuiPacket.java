/*
 * Patent version of the GUI-open request: it carries an item id, and the server replies with an
 * S2CPatentGuiDataPacket describing that id's patent owner and fee. The server replies only if the
 * player holds a non-empty stack for which PatentHelper.hasRecipe is true. Otherwise it sends
 * nothing. It then follows the same owner/unregistered/other branching as the enchantment version.
 * getHeldItem picks the stack, and it is called again for each use, not cached. If the owner holds
 * an uncleared stack whose id matches, the stack is marked patent-cleared before the reply.
 */
package com.ixnenex.copyright.network;

import com.ixnenex.copyright.ModSavedData;
import com.ixnenex.copyright.util.PatentHelper;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class C2SOpenPatentGuiPacket {
    private final String itemId;

    public C2SOpenPatentGuiPacket(String itemId) {
        this.itemId = itemId;
    }

    public C2SOpenPatentGuiPacket(FriendlyByteBuf buf) {
        this.itemId = buf.m_130136_(32767);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(itemId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // 检查是否有配方
            boolean hasRecipe = !getHeldItem(player).m_41619_()
                    && PatentHelper.hasRecipe(getHeldItem(player), player.f_8924_);
            if (!hasRecipe) return;

            ModSavedData data = ModSavedData.get(player.m_9236_());
            if (data == null) return;

            UUID existingOwner = data.getPatentOwner(itemId);
            boolean registered = existingOwner != null;
            boolean isOwner = registered && existingOwner.equals(player.m_20148_());
            // Fetched before the branch but sent only in the registered cases; an unregistered id
            // always replies with fee 0.
            int fee = data.getPatentFee(itemId);

            ItemStack targetItem = getHeldItem(player);
            if (targetItem.m_41619_()) return;

            // Captured before the owner's auto-clear, so the owner's reply reflects the state
            // before this request.
            boolean isCleared = PatentHelper.isPatentCleared(targetItem);

            if (isOwner) {
                if (!isCleared && itemId.equals(PatentHelper.getItemId(targetItem))) {
                    PatentHelper.setPatentCleared(targetItem);
                    player.m_5661_(Component.m_237113_("§a已自动为该物品授权！"), true);
                }
                ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                        new S2CPatentGuiDataPacket(itemId, registered, isOwner, fee, existingOwner, isCleared || !isOwner));
            } else {
                if (!registered) {
                    ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                            new S2CPatentGuiDataPacket(itemId, false, false, 0, null, true));
                } else {
                    ModNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                            new S2CPatentGuiDataPacket(itemId, registered, isOwner, fee, existingOwner, !isCleared));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Returns the m_21205_ stack unless it is empty, else m_21206_, which may also be empty; no
     * item type is checked, unlike the enchantment packets.
     */
    private ItemStack getHeldItem(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_()) return mainHand;
        return player.m_21206_();
    }
}
