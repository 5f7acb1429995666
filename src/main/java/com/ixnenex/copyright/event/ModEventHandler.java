package com.ixnenex.copyright.event;

import com.ixnenex.copyright.ModSavedData;
import com.ixnenex.copyright.network.C2SOpenGuiPacket;
import com.ixnenex.copyright.network.C2SOpenPatentGuiPacket;
import com.ixnenex.copyright.network.ModNetwork;
import com.ixnenex.copyright.util.EnchantmentKeyHelper;
import com.ixnenex.copyright.util.PatentHelper;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 事件处理器
 * 处理GUI打开、物品交互等事件
 */
@Mod.EventBusSubscriber(modid = "copyright")
public class ModEventHandler {

    /**
     * 右键物品事件处理
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Client-side half of the right-click handling; onRightClickItemUse subscribes to the same
        // event for the server side.
        if (!event.getSide().isClient()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }

        // ========== 附魔书消息 ==========
        if (stack.m_41720_() == Items.f_42690_) {
            String enchantKey = EnchantmentKeyHelper.getKey(stack);
            // A stack with no key falls through without cancelling, so its vanilla right-click
            // runs unchanged.
            if (enchantKey == null) {
                return;
            }
            ModNetwork.INSTANCE.sendToServer(new C2SOpenGuiPacket(enchantKey));
            // Cancelling with SUCCESS keeps the vanilla use from also running, and the return
            // keeps this stack out of the patent path below.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // ========== 可合成物品专利消息 ==========
        // 客户端玩家所在的世界（不引用仅客户端的 Minecraft 类，专用服务器也能加载本类）
        Level level = event.getEntity().m_9236_();
        // Both the level and its recipe manager are needed for the recipe scan; without them no
        // packet is sent.
        if (level == null || level.m_7465_() == null) {
            return;
        }

        // 遍历所有配方，检查是否存在产物与当前物品相同的配方
        boolean hasRecipe = level.m_7465_().m_44051_().stream().anyMatch(recipe -> {
            try {
                // 获取配方的产物
                ItemStack result = recipe.m_8043_(level.m_9598_());
                // 仅比较物品类型
                return ItemStack.m_41656_(stack, result);
            } catch (Exception e) {
                // A recipe whose result cannot be computed counts as not matching, so one failing
                // recipe does not abort the scan.
                return false;
            }
        });

        if (hasRecipe) {
            String itemId = PatentHelper.getItemId(stack);
            // A null id sends no packet and leaves the event uncancelled, the same as when no
            // recipe matches.
            if (itemId == null) {
                return;
            }
            ModNetwork.INSTANCE.sendToServer(new C2SOpenPatentGuiPacket(itemId));
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * ItemTooltipEvent - 在物品提示框添加版权状态信息
     */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        
        // 处理附魔书
        if (stack.m_41720_() == Items.f_42690_) {
            // 已获得授权的附魔书不添加标记
            if (EnchantmentKeyHelper.isCopyrightCleared(stack)) {
                return;
            }
            
            String enchantKey = EnchantmentKeyHelper.getKey(stack);
            if (enchantKey == null) {
                // 无权利ID的附魔书不添加tooltip
                return;
            }

            var tooltip = event.getToolTip();
            if (!tooltip.isEmpty()) {
                Component original = tooltip.get(0);
                // Prefix form: a name X becomes a red (未授权) followed by X; the emptiness guard
                // above keeps get(0) from failing on an empty list.
                tooltip.set(0, Component.m_237113_("§c(未授权) ").m_7220_(original));
            }
            return;
        }
        
        // 处理专利物品
        if (PatentHelper.hasPatentUnauthorizedMark(stack)) {
            var tooltip = event.getToolTip();
            if (!tooltip.isEmpty()) {
                // 在物品名称后添加(未授权)标记
                Component original = tooltip.get(0);
                tooltip.set(0, Component.m_237113_("")
                    .m_7220_(original)
                    .m_7220_(Component.m_237113_("§c(未授权)")));
            }
        }
    }

    /**
     * 铁砧附魔拦截 - 当未授权附魔书参与附魔时，降低物品耐久度
     */
    @SubscribeEvent
    public static void onAnvilRepair(AnvilRepairEvent event) {
        ItemStack right = event.getRight();
        ItemStack output = event.getOutput();

        // 检查右侧是否为附魔书
        if (right.m_41720_() != Items.f_42690_) {
            return;
        }

        // 检查附魔书是否有权利ID
        String enchantKey = EnchantmentKeyHelper.getKey(right);
        if (enchantKey == null) {
            return;
        }

        // 检查是否已授权
        if (EnchantmentKeyHelper.isCopyrightCleared(right)) {
            return; // 已授权的不拦截
        }

        // 未授权：降低输出物品的耐久度
        if (!output.m_41619_() && output.m_41763_()) {
            int maxDamage = output.m_41776_();
            // 耐久度设为最大耐久-1（几乎报废）
            output.m_41721_(maxDamage - 1);
            event.getEntity().m_5661_(
                Component.m_237113_("§c使用未授权附魔书附魔，物品耐久度被降低！"),
                true
            );
        }
    }

    // ========== 专利功能事件处理 ==========

    /**
     * 玩家合成物品事件 - 当未授权物品被合成时，标记该物品
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Only crafts made by a ServerPlayer are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        ItemStack output = event.getCrafting();
        if (output.m_41619_()) {
            return;
        }
        
        // 跳过附魔书（附魔书使用版权系统）
        if (output.m_41720_() == Items.f_42690_) {
            return;
        }
        
        // 检查该物品是否有专利注册
        String itemId = PatentHelper.getItemId(output);
        if (itemId == null) {
            return;
        }
        
        // A null ModSavedData or a null owner means the item is treated as unpatented and left
        // unmarked.
        ModSavedData data = ModSavedData.get(player.m_9236_());
        if (data == null) {
            return;
        }
        
        UUID patentOwner = data.getPatentOwner(itemId);
        if (patentOwner == null) {
            return;
        }
        
        // 标记合成产物为未授权
        PatentHelper.markAsUnauthorized(output);
    }

    /**
     * 玩家使用物品完成事件（右键使用结束）- 未授权物品降低饱食度
     * 使用 LivingEntityUseItemEvent.Finish 事件
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        ItemStack stack = event.getItem();
        if (stack.m_41619_()) {
            return;
        }
        
        // 跳过附魔书（附魔书使用版权系统）
        if (stack.m_41720_() == Items.f_42690_) {
            return;
        }
        
        // 检查物品是否可食用
        // 先尝试获取食物属性，如果有就说明可以使用
        FoodProperties foodProps = stack.m_41720_().getFoodProperties(stack, player);
        // Items without food properties return here; the food data is read for this stack and
        // player.
        if (foodProps == null) {
            return;
        }
        
        // 检查物品是否有专利注册
        String itemId = PatentHelper.getItemId(stack);
        if (itemId == null) {
            return;
        }
        
        ModSavedData data = ModSavedData.get(player.m_9236_());
        if (data == null) {
            return;
        }
        
        UUID patentOwner = data.getPatentOwner(itemId);
        if (patentOwner == null) {
            return;
        }
        
        // 玩家是专利方，允许使用
        if (patentOwner.equals(player.m_20148_())) {
            return;
        }
        
        // 物品已获得授权，允许使用
        if (PatentHelper.isPatentCleared(stack)) {
            return;
        }
        
        // 未授权物品：扣回本次食用获得的饥饿值和饱和度
        // 恢复的饱和度 = 营养值 * 饱和度系数 * 2
        int nutritionAmount = foodProps.m_38744_();
        float saturationModifier = foodProps.m_38745_();
        // Worked example: nutrition 6 and modifier 0.6 give 6 × 0.6 × 2 = 7.2 saturation to
        // subtract.
        float saturationRestoration = nutritionAmount * saturationModifier * 2;
        
        // Both hunger and saturation are reduced by the amounts computed above and floored at 0,
        // so neither can go negative.
        player.m_36324_().m_38705_(Math.max(0, player.m_36324_().m_38702_() - nutritionAmount));
        player.m_36324_().m_38717_(Math.max(0, player.m_36324_().m_38722_() - saturationRestoration));
        
        // 在 actionbar 显示空消息
        player.m_5661_(
            Component.m_237113_(""),
            true
        );
    }

    /**
     * 玩家使用物品事件 - 右键使用物品时检查
     */
    @SubscribeEvent
    public static void onRightClickItemUse(PlayerInteractEvent.RightClickItem event) {
        // Server-side counterpart of onRightClickItem; both handlers receive the same event.
        if (!event.getSide().isServer()) {
            return;
        }
        
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }
        
        // 跳过附魔书
        if (stack.m_41720_() == Items.f_42690_) {
            return;
        }
        
        // 跳过可食用物品 - 这些由 LivingEntityUseItemEvent 处理降低饱食度
        if (stack.m_41720_().m_41472_()) {
            return;
        }
        
        // 检查是否为未授权物品
        if (isUnauthorizedPatentItem(player, stack)) {
            // 销毁物品
            stack.m_41774_(1);
            player.m_5661_(
                Component.m_237113_("§c该物品未获得专利授权，已被销毁！"),
                true
            );
            // Cancelling with FAIL stops the vanilla use after one item has been removed from the
            // held stack.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    /**
     * 玩家使用物品在方块上事件
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Applies the same rule as right-clicking in the air, but when the item is used on a
        // block; edible items are not skipped here.
        if (!event.getSide().isServer()) {
            return;
        }
        
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }
        
        // 跳过附魔书
        if (stack.m_41720_() == Items.f_42690_) {
            return;
        }
        
        // 检查是否为未授权物品
        if (isUnauthorizedPatentItem(player, stack)) {
            stack.m_41774_(1);
            player.m_5661_(
                Component.m_237113_("§c该物品未获得专利授权，已被销毁！"),
                true
            );
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    /**
     * 玩家使用物品与实体交互事件
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!event.getSide().isServer()) {
            return;
        }
        
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) {
            return;
        }
        
        // 跳过附魔书
        if (stack.m_41720_() == Items.f_42690_) {
            return;
        }
        
        // 检查是否为未授权物品
        if (isUnauthorizedPatentItem(player, stack)) {
            stack.m_41774_(1);
            player.m_5661_(
                Component.m_237113_("§c该物品未获得专利授权，已被销毁！"),
                true
            );
            // Only cancellation is set here; no cancellation result is given, unlike the two
            // handlers above.
            event.setCanceled(true);
        }
    }

    /**
     * 玩家在方块上放置事件
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        // 获取主手物品
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            return;
        }
        
        // 跳过附魔书
        if (stack.m_41720_() == Items.f_42690_) {
            return;
        }
        
        // 检查是否为未授权物品
        if (isUnauthorizedPatentItem(player, stack)) {
            stack.m_41774_(1);
            player.m_5661_(
                Component.m_237113_("§c该方块未获得专利授权，已被销毁！"),
                true
            );
            event.setCanceled(true);
        }
    }

    /**
     * 检查是否为未授权的专利物品
     * 
     * @param player 玩家
     * @param stack 物品栈
     * @return true 如果物品有专利但未授权
     */
    private static boolean isUnauthorizedPatentItem(ServerPlayer player, ItemStack stack) {
        // 检查物品是否有专利注册
        String itemId = PatentHelper.getItemId(stack);
        // Any missing id, save data or owner means the item is unpatented and allowed; ownership
        // is tested before clearance.
        if (itemId == null) {
            return false;
        }
        
        ModSavedData data = ModSavedData.get(player.m_9236_());
        if (data == null) {
            return false;
        }
        
        UUID patentOwner = data.getPatentOwner(itemId);
        if (patentOwner == null) {
            return false;
        }
        
        // 玩家是专利方，允许使用
        if (patentOwner.equals(player.m_20148_())) {
            return false;
        }
        
        // 物品已获得授权，允许使用
        if (PatentHelper.isPatentCleared(stack)) {
            // Clearance is read from the stack itself, and the mark set at crafting is not
            // consulted, so an uncleared patented stack from any source returns true.
            return false;
        }
        
        // 未授权物品
        return true;
    }

    /**
     * 玩家登录事件 - 尝试从支付队列中支付授权费
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        
        // 获取服务器数据并尝试支付该玩家的待处理授权费
        ModSavedData data = ModSavedData.get(player.m_9236_());
        if (data != null) {
            // The payment logic lives in ModSavedData; this only supplies the player who just
            // joined.
            data.tryPayOnLogin(player);
        }
    }

    /**
     * 服务器Tick事件 - 定期尝试处理支付队列
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase continues, so the body runs once per server tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        // 每100刻（5秒）尝试处理一次支付队列
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        // Runs when m_129921_() is a multiple of 100, so 200 runs the queue and 250 does not; each
        // returned ServerLevel's data is then tried in turn.
        if (server.m_129921_() % 100 == 0) {
            for (ServerLevel level : server.m_129785_()) {
                ModSavedData data = ModSavedData.get(level);
                if (data != null) {
                    data.tryPayOnTick();
                }
            }
        }
    }
}
