package com.ixnenex.copyright;

import com.ixnenex.copyright.config.Config;
import com.ixnenex.copyright.util.PaymentTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ModSavedData extends SavedData {

    /**
     * Key under which the data is stored and looked up; a different value would start from empty
     * data and leave the old data unread.
     */
    private static final String DATA_NAME = "copyright_data";

    // 注册数据：附魔ID -> 拥有者UUID
    private final HashMap<String, UUID> owners = new HashMap<>();
    // 注册数据：附魔ID -> 收费（绿宝石数量）
    private final HashMap<String, Integer> fees = new HashMap<>();
    // 待支付队列
    private final ArrayList<PaymentTask> paymentQueue = new ArrayList<>();

    // 专利注册数据：物品注册名 -> 拥有者UUID
    private final HashMap<String, UUID> patentOwners = new HashMap<>();
    // 专利注册数据：物品注册名 -> 收费（绿宝石数量）
    private final HashMap<String, Integer> patentFees = new HashMap<>();
    // 专利待支付队列
    private final ArrayList<PaymentTask> patentPaymentQueue = new ArrayList<>();

    // 轮询计数器
    private int tickCounter = 0;

    /**
     * Factory used by get when nothing is stored yet, so all maps and queues start empty and
     * tickCounter at 0.
     */
    public ModSavedData() {}

    /**
     * 从NBT加载
     */
    public ModSavedData(CompoundTag tag) {
        // Loader used by get when stored data exists; loadFromTag clears each collection before
        // filling it.
        loadFromTag(tag);
    }

    // 静态缓存，同一服务器首次获取后直接复用（换世界或重启后重新获取）
    private static ModSavedData instance;
    /**
     * Server the cached instance belongs to, compared by identity, so a different server object
     * (another world or a restart) forces a fresh lookup instead of reusing stale data.
     */
    private static MinecraftServer instanceServer;

    /**
     * 获取已初始化的数据实例（需要访问 dataStorage）
     */
    public static ModSavedData get(Level level) {
        if (instance != null && instanceServer == level.m_7654_()) {
            return instance;
        }
        MinecraftServer server = level.m_7654_();
        // No server is reachable from this level, so null is returned and callers must handle a
        // null result.
        if (server == null) return null;
        ServerLevel overworld = server.m_129783_();
        // The storage call receives a loader taking a tag and an empty factory, both keyed by
        // DATA_NAME; its result replaces the static cache.
        instance = overworld.m_8895_().m_164861_(
                tag -> new ModSavedData(tag),
                () -> new ModSavedData(),
                DATA_NAME
        );
        instanceServer = server;
        return instance;
    }

    /**
     * 从服务器获取数据实例
     */
    public static ModSavedData get(MinecraftServer server) {
        // Same lookup and caching as get(Level), for callers that already hold the server.
        if (instance != null && instanceServer == server) {
            return instance;
        }
        if (server == null) return null;
        ServerLevel overworld = server.m_129783_();
        instance = overworld.m_8895_().m_164861_(
                tag -> new ModSavedData(tag),
                () -> new ModSavedData(),
                DATA_NAME
        );
        instanceServer = server;
        return instance;
    }

    // ==================== 注册操作 ====================

    /**
     * 注册附魔，使用默认收费
     */
    public boolean register(String enchantKey, UUID owner) {
        return register(enchantKey, owner, Config.defaultFee);
    }

    /**
     * 注册附魔
     * @return 是否注册成功（false表示已被他人注册）
     */
    public boolean register(String enchantKey, UUID owner, int fee) {
        // Returns false only when a different owner holds the key; the same owner registering
        // again overwrites the fee, and an unclaimed key is taken.
        UUID existingOwner = owners.get(enchantKey);
        if (existingOwner != null && !existingOwner.equals(owner)) {
            return false; // 已被他人注册
        }
        owners.put(enchantKey, owner);
        fees.put(enchantKey, fee);
        m_77762_();
        return true;
    }

    /**
     * 获取拥有者UUID
     */
    public UUID getOwner(String enchantKey) {
        return owners.get(enchantKey);
    }

    /**
     * 获取该附魔的收费
     */
    public int getFee(String enchantKey) {
        // Unregistered keys report a fee of 0, the same value a key registered with fee 0 returns.
        return fees.getOrDefault(enchantKey, 0);
    }

    /**
     * 检查附魔是否已注册
     */
    public boolean isRegistered(String enchantKey) {
        return owners.containsKey(enchantKey);
    }

    /**
     * 获取注册费用
     */
    public static int getRegisterCost() {
        return Config.registerCost;
    }

    /**
     * 获取mod是否启用
     */
    public static boolean isModEnabled() {
        return Config.enableMod;
    }

    // ==================== 支付操作 ====================

    /**
     * 入列待支付
     */
    public void enqueuePayment(PaymentTask task) {
        // Tasks keep insertion order and are tried in that order when paying.
        paymentQueue.add(task);
        m_77762_();
    }

    // ==================== 专利注册操作 ====================

    /**
     * 注册物品专利，使用默认收费
     */
    public boolean registerPatent(String itemId, UUID owner) {
        return registerPatent(itemId, owner, Config.patentDefaultFee);
    }

    /**
     * 注册物品专利
     * @return 是否注册成功（false表示已被他人注册）
     */
    public boolean registerPatent(String itemId, UUID owner, int fee) {
        // Same rules as register, applied to the separate patent maps, so an item id and an
        // enchantment key with the same text never collide.
        UUID existingOwner = patentOwners.get(itemId);
        if (existingOwner != null && !existingOwner.equals(owner)) {
            return false;
        }
        patentOwners.put(itemId, owner);
        patentFees.put(itemId, fee);
        m_77762_();
        return true;
    }

    /**
     * 获取专利拥有者UUID
     */
    public UUID getPatentOwner(String itemId) {
        return patentOwners.get(itemId);
    }

    /**
     * 获取专利收费
     */
    public int getPatentFee(String itemId) {
        return patentFees.getOrDefault(itemId, 0);
    }

    /**
     * 检查专利是否已注册
     */
    public boolean isPatentRegistered(String itemId) {
        return patentOwners.containsKey(itemId);
    }

    /**
     * 入列专利待支付
     */
    public void enqueuePatentPayment(PaymentTask task) {
        patentPaymentQueue.add(task);
        m_77762_();
    }

    /**
     * 尝试支付给指定玩家（仅在背包有空间时）
     */
    public void tryPayOnLogin(ServerPlayer player) {
        // 版权费支付
        Iterator<PaymentTask> it = paymentQueue.iterator();
        // Each matching task is all-or-nothing: if the inventory cannot take its full amount, it
        // stays queued and later tasks for the same player are still tried, so a small later task
        // can be paid before a larger earlier one.
        while (it.hasNext()) {
            PaymentTask task = it.next();
            if (task.ownerUUID.equals(player.m_20148_())) {
                if (giveEmeraldsIfSpace(player, task.amount)) {
                    // Removing through the iterator is what allows deleting entries while looping
                    // over the list.
                    it.remove();
                    m_77762_();
                    player.m_5661_(Component.m_237113_("§a你收到了来自其他玩家的 §e" + task.amount + " §a绿宝石版权授权费！"), false);
                }
            }
        }

        // 专利费支付
        Iterator<PaymentTask> patentIt = patentPaymentQueue.iterator();
        while (patentIt.hasNext()) {
            PaymentTask task = patentIt.next();
            if (task.ownerUUID.equals(player.m_20148_())) {
                if (giveEmeraldsIfSpace(player, task.amount)) {
                    patentIt.remove();
                    m_77762_();
                    player.m_5661_(Component.m_237113_("§a你收到了来自其他玩家的 §e" + task.amount + " §a绿宝石专利授权费！"), false);
                }
            }
        }
    }

    /**
     * 轮询检查并支付
     */
    public void tryPayOnTick() {
        // tickCounter is saved with the data, so a partial count carries over a restart. With an
        // interval of 20 the queues are checked on every 20th call; an interval of 1 or less
        // checks on every call.
        this.tickCounter++;
        if (this.tickCounter < Config.paymentQueueInterval) {
            return;
        }
        this.tickCounter = 0;

        // 直接从服务器获取玩家列表
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Each player the server lists is tried, so owners already online are paid without logging
        // in again.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            tryPayOnLogin(player);
        }
    }

    /**
     * 给玩家背包塞入绿宝石（返回true表示成功）
     */
    private boolean giveEmeraldsIfSpace(ServerPlayer player, int amount) {
        // The first pass sums the free room and returns before touching the inventory, so a
        // payment is never half delivered; the second pass fills slots in order. Example with a
        // stack limit of 64: slots holding 60 emeralds, empty, empty give room 4 + 64 = 68 after
        // two slots, which is enough for 65. The second pass then tops the first slot up to 64 and
        // puts 61 in the second.
        Inventory inv = player.m_150109_();
        int remaining = amount;

        // 先检查空间是否足够，避免只塞入一部分后返回false（空槽位每格至多一组）
        int capacity = 0;
        // The loop stops as soon as capacity reaches amount, so it scans no further than needed.
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            var slot = inv.m_8020_(i);
            if (slot.m_41619_()) {
                capacity += new ItemStack(Items.f_42616_).m_41741_();
            }
            if (slot.m_41720_() == Items.f_42616_) {
                capacity += Math.max(0, slot.m_41741_() - slot.m_41613_());
            }
            if (capacity >= amount) break;
        }
        if (capacity < amount) return false;

        // 按槽位顺序（仅主物品栏）：遇到空槽位放入剩余数量（至多一组），遇到绿宝石槽位则堆叠
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            var stack = inv.m_8020_(i);
            if (stack.m_41619_()) {
                // 空槽位，可以放新的
                int toAdd = Math.min(new ItemStack(Items.f_42616_).m_41741_(), remaining);
                inv.m_6836_(i, new ItemStack(Items.f_42616_, toAdd));
                remaining -= toAdd;
                if (remaining <= 0) {
                    return true;
                }
            }
            if (stack.m_41720_() == Items.f_42616_) {
                int space = stack.m_41741_() - stack.m_41613_();
                if (space > 0) {
                    int toAdd = Math.min(space, remaining);
                    stack.m_41769_(toAdd);
                    remaining -= toAdd;
                    if (remaining <= 0) {
                        return true;
                    }
                }
            }
        }

        return false; // 背包满，无法找到空槽位
    }

    // ==================== NBT 序列化 ====================

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // owners
        CompoundTag ownersTag = new CompoundTag();
        // Each map becomes a compound whose tag names are the enchantment keys or item ids stored
        // verbatim.
        owners.forEach((key, uuid) -> {
            ownersTag.m_128362_(key, uuid);
        });
        tag.m_128365_("owners", ownersTag);

        // fees
        CompoundTag feesTag = new CompoundTag();
        fees.forEach((key, fee) -> {
            feesTag.m_128405_(key, fee);
        });
        tag.m_128365_("fees", feesTag);

        // paymentQueue
        ListTag queueTag = new ListTag();
        // Each task serialises itself with save(), and PaymentTask.load must read back the same
        // shape.
        for (PaymentTask task : paymentQueue) {
            queueTag.add(task.save());
        }
        tag.m_128365_("paymentQueue", queueTag);

        // patentOwners
        CompoundTag patentOwnersTag = new CompoundTag();
        patentOwners.forEach((key, uuid) -> {
            patentOwnersTag.m_128362_(key, uuid);
        });
        tag.m_128365_("patentOwners", patentOwnersTag);

        // patentFees
        CompoundTag patentFeesTag = new CompoundTag();
        patentFees.forEach((key, fee) -> {
            patentFeesTag.m_128405_(key, fee);
        });
        tag.m_128365_("patentFees", patentFeesTag);

        // patentPaymentQueue
        ListTag patentQueueTag = new ListTag();
        for (PaymentTask task : patentPaymentQueue) {
            patentQueueTag.add(task.save());
        }
        tag.m_128365_("patentPaymentQueue", patentQueueTag);

        // tickCounter
        tag.m_128405_("tickCounter", tickCounter);

        return tag;
    }

    /**
     * Mirror of m_7176_ that reads the same keys; clearing each collection first makes a load
     * replace the data instead of merging with it.
     */
    private void loadFromTag(CompoundTag tag) {
        // owners
        this.owners.clear();
        CompoundTag ownersTag = tag.m_128469_("owners");
        for (String key : ownersTag.m_128431_()) {
            this.owners.put(key, ownersTag.m_128342_(key));
        }

        // fees
        this.fees.clear();
        CompoundTag feesTag = tag.m_128469_("fees");
        for (String key : feesTag.m_128431_()) {
            this.fees.put(key, feesTag.m_128451_(key));
        }

        // paymentQueue
        this.paymentQueue.clear();
        ListTag queueTag = tag.m_128437_("paymentQueue", 10); // 10 = CompoundTag
        for (int i = 0; i < queueTag.size(); i++) {
            CompoundTag entry = queueTag.m_128728_(i);
            this.paymentQueue.add(PaymentTask.load(entry));
        }

        // patentOwners
        this.patentOwners.clear();
        CompoundTag patentOwnersTag = tag.m_128469_("patentOwners");
        for (String key : patentOwnersTag.m_128431_()) {
            this.patentOwners.put(key, patentOwnersTag.m_128342_(key));
        }

        // patentFees
        this.patentFees.clear();
        CompoundTag patentFeesTag = tag.m_128469_("patentFees");
        for (String key : patentFeesTag.m_128431_()) {
            this.patentFees.put(key, patentFeesTag.m_128451_(key));
        }

        // patentPaymentQueue
        this.patentPaymentQueue.clear();
        ListTag patentQueueTag = tag.m_128437_("patentPaymentQueue", 10);
        for (int i = 0; i < patentQueueTag.size(); i++) {
            CompoundTag entry = patentQueueTag.m_128728_(i);
            this.patentPaymentQueue.add(PaymentTask.load(entry));
        }

        // tickCounter
        this.tickCounter = tag.m_128451_("tickCounter");
    }
}
