package com.ixnenex.copyright.network;

import com.ixnenex.copyright.ModSavedData;
import com.ixnenex.copyright.config.Config;
import com.ixnenex.copyright.util.EnchantmentKeyHelper;
import com.ixnenex.copyright.util.PaymentTask;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class C2SPayPacket {
    private final String enchantKey;
    /**
     * Written to and read from the wire, but handle declares a local of the same name that shadows
     * it, so the client's value is never charged.
     */
    private final int amount;

    public C2SPayPacket(String enchantKey, int amount) {
        this.enchantKey = enchantKey;
        this.amount = amount;
    }

    public C2SPayPacket(FriendlyByteBuf buf) {
        this.enchantKey = buf.m_130136_(32767);
        this.amount = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(enchantKey);
        buf.writeInt(amount);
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

            UUID ownerUuid = data.getOwner(enchantKey);
            if (ownerUuid == null) {
                player.m_5661_(Component.m_237113_("§c该附魔书尚未被注册版权！"), false);
                return;
            }
            // 按服务器登记的授权费收取，不采用客户端发来的金额
            int amount = data.getFee(enchantKey);

            // Uses the m_21205_ stack when it is an Items.f_42690_, otherwise m_21206_ whatever it
            // holds; the two checks below decide whether that stack qualifies.
            ItemStack targetItem = player.m_21205_();
            if (targetItem.m_41720_() != Items.f_42690_) {
                targetItem = player.m_21206_();
            }
            
            // An already-cleared book is rejected before any emeralds are counted, so the same
            // book is not charged twice.
            if (EnchantmentKeyHelper.isCopyrightCleared(targetItem)) {
                player.m_5661_(Component.m_237113_("§a这本附魔书已经获得授权！"), false);
                return;
            }

            // If the stack has no key, getKey's result simply differs from enchantKey, so the
            // mismatch message is shown and nothing changes.
            if (!enchantKey.equals(EnchantmentKeyHelper.getKey(targetItem))) {
                player.m_5661_(Component.m_237113_("§c你手中拿着的附魔书不匹配！"), false);
                return;
            }

            // Only the f_35974_ and f_35976_ lists are summed; emeralds kept anywhere else do not
            // count toward the total.
            int totalEmeralds = 0;
            for (ItemStack invItem : player.m_150109_().f_35974_) {
                if (invItem.m_41720_() == Items.f_42616_) totalEmeralds += invItem.m_41613_();
            }
            for (ItemStack invItem : player.m_150109_().f_35976_) {
                if (invItem.m_41720_() == Items.f_42616_) totalEmeralds += invItem.m_41613_();
            }

            // Example: a fee of 10 with 7 emeralds stops here. Every check comes before any
            // inventory change, so a refused payment leaves both players untouched.
            if (totalEmeralds < amount) {
                player.m_5661_(Component.m_237113_("§c你没有足够的绿宝石！需要 §e" + amount + " §c绿宝石，你只有 §e" + totalEmeralds + " §c个。"), false);
                return;
            }

            // 扣除绿宝石
            int remainingToDeduct = amount;
            // Takes from emerald stacks in slot-index order: a fee of 70 over stacks of 64 and 10
            // empties the first and takes 6 from the second, then breaks. A fee of 0 breaks at the
            // first emerald stack after m_41774_(0).
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stackInSlot = player.m_150109_().m_8020_(i);
                if (stackInSlot.m_41720_() == Items.f_42616_) {
                    int deductedAmount = Math.min(remainingToDeduct, stackInSlot.m_41613_());
                    stackInSlot.m_41774_(deductedAmount);
                    remainingToDeduct -= deductedAmount;
                    if (remainingToDeduct <= 0) break;
                }
            }

            // 尝试直接给钱
            ServerPlayer owner = (ServerPlayer) player.m_9236_().m_46003_(ownerUuid);
            boolean paidInstantly = false;
            int remainingToPay = amount;

            if (owner != null) {
                // 将绿宝石塞入作者背包（仅主物品栏，空槽位每格至多一组）
                for (int i = 0; i < owner.m_150109_().f_35974_.size(); i++) {
                    ItemStack stackInSlot = owner.m_150109_().m_8020_(i);
                    if (stackInSlot.m_41619_()) {
                        int inserted = Math.min(new ItemStack(Items.f_42616_).m_41741_(), remainingToPay);
                        owner.m_150109_().m_6836_(i, new ItemStack(Items.f_42616_, inserted));
                        remainingToPay -= inserted;
                        if (remainingToPay <= 0) {
                            paidInstantly = true;
                            break;
                        }
                    } else if (stackInSlot.m_41720_() == Items.f_42616_) {
                        int limit = stackInSlot.m_41741_() - stackInSlot.m_41613_();
                        if (limit > 0) {
                            int inserted = Math.min(limit, remainingToPay);
                            stackInSlot.m_41769_(inserted);
                            remainingToPay -= inserted;
                            if (remainingToPay <= 0) {
                                paidInstantly = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Only remainingToPay is queued, so the part already placed in the owner's inventory
            // is not paid a second time.
            if (!paidInstantly) {
                // 加入延迟支付队列
                data.enqueuePayment(new PaymentTask(ownerUuid, player.m_20148_(), remainingToPay));
                player.m_5661_(Component.m_237113_("§e版权方不在线或背包已满，授权费将在其上线时自动给予！"), false);
            } else {
                // The full fee is reported here because a full instant payment leaves nothing
                // queued.
                player.m_5661_(Component.m_237113_("§a授权成功！已向版权方支付 §e" + amount + " §a绿宝石。"), false);
            }

            // 无论如何，扣钱成功后，给手中的附魔书打上洗白标记
            EnchantmentKeyHelper.setCopyrightCleared(targetItem);
        });
        // The client learns the outcome only through the chat messages sent from the queued work.
        ctx.get().setPacketHandled(true);
    }
}
