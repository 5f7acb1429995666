package com.ixnenex.copyright.config;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "copyright", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // 总开关
    private static final ForgeConfigSpec.BooleanValue ENABLE_MOD = BUILDER
            .comment("设为 false 可禁用所有版权功能（用于调试）")
            .define("enableMod", true);

    /**
     * The range is 0 to Integer.MAX_VALUE, so a cost of 0 is allowed.
     */
    private static final ForgeConfigSpec.IntValue REGISTER_COST = BUILDER
            .comment("注册附魔书版权需要消耗的绿宝石数量")
            .defineInRange("registerCost", 256, 0, Integer.MAX_VALUE);

    // 版权费相关
    private static final ForgeConfigSpec.IntValue DEFAULT_FEE = BUILDER
            .comment("新注册版权的默认授权费（版权方可后续修改）")
            .defineInRange("defaultFee", 0, 0, Integer.MAX_VALUE);

    /**
     * The lower bound of 20 ticks means the queue is attempted at most once per second; values
     * below 20 fall outside the spec's range.
     */
    private static final ForgeConfigSpec.IntValue PAYMENT_QUEUE_INTERVAL = BUILDER
            .comment("每隔多少游戏刻尝试处理一次待支付的授权费（20刻=1秒）")
            .defineInRange("paymentQueueInterval", 100, 20, Integer.MAX_VALUE);

    // 禁用物品列表
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_ITEMS = BUILDER
            .comment("禁止注册版权的物品ID列表（例如其他模组的特殊附魔书）")
            .defineListAllowEmpty("blacklistedItems", List.of("minecraft:enchanted_book"),
                    Config::validateItemName);
    
    // 物品专利相关配置
    private static final ForgeConfigSpec.BooleanValue PATENT_ENABLE_MOD = BUILDER
            .comment("设为 false 可禁用所有专利功能（用于调试）")
            .define("patentEnableMod", true);

    private static final ForgeConfigSpec.IntValue PATENT_REGISTER_COST = BUILDER
            .comment("注册物品专利需要消耗的绿宝石数量")
            .defineInRange("patentRegisterCost", 512, 0, Integer.MAX_VALUE);

    private static final ForgeConfigSpec.IntValue PATENT_DEFAULT_FEE = BUILDER
            .comment("新注册专利的默认授权费（专利方可后续修改）")
            .defineInRange("patentDefaultFee", 0, 0, Integer.MAX_VALUE);

    private static final ForgeConfigSpec.IntValue PATENT_PAYMENT_QUEUE_INTERVAL = BUILDER
            .comment("专利支付队列处理间隔（游戏刻）")
            .defineInRange("patentPaymentQueueInterval", 100, 20, Integer.MAX_VALUE);

    /**
     * Accepts an entry only if it is a String naming an item present in the item registry; any
     * other object or an unknown id fails validation.
     */
    private static boolean validateItemName(final Object obj) {
        return obj instanceof final String itemName && ForgeRegistries.ITEMS.containsKey(new ResourceLocation(itemName));
    }

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // ========== 配置缓存变量 ==========
    public static boolean enableMod;
    public static int registerCost;
    public static int defaultFee;
    public static int paymentQueueInterval;
    /**
     * Null until the first onLoad; afterwards a Set built from the validated blacklist ids, so
     * duplicate ids collapse to one entry.
     */
    public static Set<Item> blacklistedItems;
    
    // 物品专利配置缓存
    public static boolean patentEnableMod;
    public static int patentRegisterCost;
    public static int patentDefaultFee;
    public static int patentPaymentQueueInterval;

    /**
     * Subscribing to the parent ModConfigEvent means this runs for both loading and reloading, and
     * each run overwrites every cached field.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event) {
        enableMod = ENABLE_MOD.get();
        registerCost = REGISTER_COST.get();
        defaultFee = DEFAULT_FEE.get();
        paymentQueueInterval = PAYMENT_QUEUE_INTERVAL.get();
        blacklistedItems = BLACKLISTED_ITEMS.get().stream()
                .map(itemName -> ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemName)))
                .collect(Collectors.toSet());
        
        // 加载物品专利配置
        patentEnableMod = PATENT_ENABLE_MOD.get();
        patentRegisterCost = PATENT_REGISTER_COST.get();
        patentDefaultFee = PATENT_DEFAULT_FEE.get();
        patentPaymentQueueInterval = PATENT_PAYMENT_QUEUE_INTERVAL.get();
    }
}
