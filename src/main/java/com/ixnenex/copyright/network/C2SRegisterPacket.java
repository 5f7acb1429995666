package com.ixnenex.copyright.network;

import com.ixnenex.copyright.ModSavedData;
import com.ixnenex.copyright.config.Config;
import com.ixnenex.copyright.util.EnchantmentKeyHelper;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class C2SRegisterPacket {
    private final String enchantKey;
    /**
     * Never negative after decoding on the server (a sent -5 becomes 0), but the plain constructor
     * used on the sending side does not clamp.
     */
    private final int fee;

    public C2SRegisterPacket(String enchantKey, int fee) {
        this.enchantKey = enchantKey;
        this.fee = fee;
    }

    public C2SRegisterPacket(FriendlyByteBuf buf) {
        this.enchantKey = buf.m_130136_(32767);
        this.fee = Math.max(0, buf.readInt()); // 授权费不可为负，与界面一致
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(enchantKey);
        buf.writeInt(fee);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            if (!Config.enableMod) {
                player.m_5661_(Component.m_237113_("§c版权模组已禁用！"), false);
                return;
            }

            ModSavedData data = ModSavedData.get(player.m_9236_());
            if (data == null) return;

            // A null owner means a first registration, the sender's own UUID means a fee change,
            // and any other UUID means a refusal.
            UUID existingOwner = data.getOwner(enchantKey);
            if (existingOwner == null) {
                // 第一次注册，需要消耗绿宝石
                int cost = ModSavedData.getRegisterCost();
                int totalEmeralds = 0;
                // Emeralds are counted only in f_35974_ and f_35976_, the same lists the payment
                // packets sum.
                for (ItemStack item : player.m_150109_().f_35974_) {
                    if (item.m_41720_() == Items.f_42616_) totalEmeralds += item.m_41613_();
                }
                for (ItemStack item : player.m_150109_().f_35976_) {
                    if (item.m_41720_() == Items.f_42616_) totalEmeralds += item.m_41613_();
                }

                if (totalEmeralds < cost) {
                    player.m_5661_(Component.m_237113_("§c你需要 §e" + cost + " §c绿宝石才能注册，你只有 §e" + totalEmeralds + " §c个！"), false);
                    return;
                }

                // 扣除绿宝石
                int remainingToDeduct = cost;
                // Removes the cost from emerald stacks by slot index and stops once it is covered.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_41720_() == Items.f_42616_) {
                        int deductedAmount = Math.min(remainingToDeduct, stack.m_41613_());
                        stack.m_41774_(deductedAmount);
                        remainingToDeduct -= deductedAmount;
                        if (remainingToDeduct <= 0) break;
                    }
                }

                // Reached only after the deduction, because every failing check above returns
                // before any change.
                data.register(enchantKey, player.m_20148_(), fee);
                
                // 如果玩家手上拿着正在注册的书，给它洗白
                ItemStack mainHand = player.m_21205_();
                // A stack without a key yields null, which skips the clearing.
                if (EnchantmentKeyHelper.getKey(mainHand) != null && EnchantmentKeyHelper.getKey(mainHand).equals(enchantKey)) {
                    EnchantmentKeyHelper.setCopyrightCleared(mainHand);
                }

                player.m_5661_(Component.m_237113_("§a成功注册版权！授权费设为 §e" + fee + " §a绿宝石。"), false);
            } else if (existingOwner.equals(player.m_20148_())) {
                // 已经是此人注册，修改授权费
                data.register(enchantKey, player.m_20148_(), fee);
                // An owner changing the fee is not charged the registration cost again.
                player.m_5661_(Component.m_237113_("§a授权费已修改为 §e" + fee + " §a绿宝石。"), false);
            } else {
                // Someone else's registration is left untouched and nothing is deducted.
                player.m_5661_(Component.m_237113_("§c该附魔书已被其他玩家注册版权！"), false);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
