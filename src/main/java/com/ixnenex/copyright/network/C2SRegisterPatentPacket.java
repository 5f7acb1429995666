/*
 * Carries an item id and a licence fee from client to server. The handler either registers a new
 * patent for the sender, changes the fee on a patent the sender already owns, or refuses because
 * another player owns it. Registration counts the sender's emeralds first, then removes the
 * configured cost from the inventory before recording the patent in the saved data.
 */
package com.ixnenex.copyright.network;

import com.ixnenex.copyright.ModSavedData;
import com.ixnenex.copyright.config.Config;
import com.ixnenex.copyright.util.PatentHelper;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class C2SRegisterPatentPacket {

    private final String itemId;
    private final int fee;

    public C2SRegisterPatentPacket(String itemId, int fee) {
        this.itemId = itemId;
        this.fee = fee;
    }

    /**
     * Reads the fields in the same order encode writes them. A negative fee from any client
     * becomes 0 here, so handle never sees one.
     */
    public C2SRegisterPatentPacket(FriendlyByteBuf buf) {
        this.itemId = buf.m_130136_(32767);
        this.fee = Math.max(0, buf.readInt()); // 授权费不可为负，与界面一致
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(itemId);
        buf.writeInt(fee);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The body runs later on the server's main thread, so the sender is looked up inside it,
        // and nothing happens when there is none.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            if (!Config.patentEnableMod) {
                player.m_5661_(Component.m_237113_("§c专利模组已禁用！"), false);
                return;
            }

            ModSavedData saved = ModSavedData.get(player.m_9236_());
            if (saved == null) return;

            UUID currentOwner = saved.getPatentOwner(itemId);
            // With no owner the item is unpatented and the cost is charged. The current owner only
            // changes the fee, for free, and anyone else is refused.
            if (currentOwner == null) {
                int cost = Config.patentRegisterCost;
                
                // 统计绿宝石：遍历主背包和副手
                int totalFound = 0;
                for (ItemStack s : player.m_150109_().f_35974_) {
                    if (s.m_41720_() == Items.f_42616_) totalFound += s.m_41613_();
                }
                for (ItemStack s : player.m_150109_().f_35976_) {
                    if (s.m_41720_() == Items.f_42616_) totalFound += s.m_41613_();
                }

                // Returning here removes nothing, because the removal loop below runs only once
                // the count covers the cost.
                if (totalFound < cost) {
                    player.m_5661_(Component.m_237113_("§c你需要 §e" + cost + " §c绿宝石才能注册专利，你只有 §e" + totalFound + " §c个！"), false);
                    return;
                }

                // 实际扣钱
                int toRemove = cost;
                // Takes emeralds slot by slot until the cost is met. With a cost of 10 and stacks
                // of 6 and 8, the first stack is emptied, the second drops to 4, and the loop
                // breaks.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack s = player.m_150109_().m_8020_(i);
                    if (s.m_41720_() == Items.f_42616_) {
                        int take = Math.min(toRemove, s.m_41613_());
                        s.m_41774_(take);
                        toRemove -= take;
                        if (toRemove <= 0) break;
                    }
                }

                // The same call records a new patent here and changes the fee for an existing
                // owner further down.
                saved.registerPatent(itemId, player.m_20148_(), fee);
                
                // 清理：如果该物品是当前正拿在手里的东西，清理它的专利标签
                ItemStack held = player.m_21205_();
                if (PatentHelper.getItemId(held) != null && PatentHelper.getItemId(held).equals(itemId)) {
                    PatentHelper.setPatentCleared(held);
                }

                player.m_5661_(Component.m_237113_("§a成功注册专利！授权费设为 §e" + fee + " §a绿宝石。"), false);
            } else if (currentOwner.equals(player.m_20148_())) {
                saved.registerPatent(itemId, player.m_20148_(), fee);
                player.m_5661_(Component.m_237113_("§a授权费已修改为 §e" + fee + " §a绿宝石。"), false);
            } else {
                player.m_5661_(Component.m_237113_("§c该物品的专利已被其他玩家注册！"), false);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
