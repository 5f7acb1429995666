package com.ixnenex.copyright.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 命令处理器
 * 处理游戏内命令
 */
@Mod.EventBusSubscriber(modid = "copyright")
public class CommandHandler {

    /**
     * Called through the class's event-bus annotation, with the dispatcher that the command tree
     * is added to.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // /copyright help - 显示帮助信息
        dispatcher.register(
            Commands.m_82127_("copyright")
                .then(Commands.m_82127_("help")
                    .executes(CommandHandler::executeHelp)
                )
                .executes(CommandHandler::executeHelp)  // 默认也显示帮助
        );
    }

    private static int executeHelp(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The pattern match keeps the player only when the source's entity is a Player; console
        // and command-block sources leave player null and take the else branch.
        Player player = source.m_81373_() instanceof Player sourcePlayer ? sourcePlayer : null;
        
        if (player != null) {
            // Each line goes out as its own message, in this order; the § codes set colour and
            // style, and the empty strings act as blank separators between sections.
            player.m_5661_(Component.m_237113_("§6§l=== 版权&专利模组帮助 ==="), false);
            player.m_5661_(Component.m_237113_("§e/copyright help §7- 显示本帮助信息"), false);
            player.m_5661_(Component.m_237113_(""), false);
            player.m_5661_(Component.m_237113_("§6【附魔书版权系统】"), false);
            player.m_5661_(Component.m_237113_("§7手持附魔书§e右键§7即可打开版权管理界面"), false);
            player.m_5661_(Component.m_237113_("§7注册版权需消耗 §e256 绿宝石§7，可设置授权费"), false);
            player.m_5661_(Component.m_237113_("§7使用他人注册的附魔书附魔时，§c耐久度将降为1"), false);
            player.m_5661_(Component.m_237113_(""), false);
            player.m_5661_(Component.m_237113_("§6【物品专利系统（新增）】"), false);
            player.m_5661_(Component.m_237113_("§7手持可合成物品§e右键§7可打开专利管理界面"), false);
            player.m_5661_(Component.m_237113_("§7注册专利需消耗 §e512 绿宝石§7，可设置授权费"), false);
            player.m_5661_(Component.m_237113_("§7未获得授权的物品在合成时会自动标记§c(未授权)"), false);
            player.m_5661_(Component.m_237113_("§7使用或放置未授权物品时，§c物品将被自动销毁"), false);
            player.m_5661_(Component.m_237113_("§7支付授权费后仅§e当前手中这一个物品§7获得授权"), false);
            player.m_5661_(Component.m_237113_(""), false);
            player.m_5661_(Component.m_237113_("§6【版权管理】"), false);
            player.m_5661_(Component.m_237113_("§7版权方/专利方右键已授权的物品可修改授权费"), false);
            player.m_5661_(Component.m_237113_("§7版权方/专利方持有的物品会自动获得授权"), false);
        } else {
            // 在非玩家环境下（如命令方块、控制台），使用 sendSuccess
            source.m_288197_(() -> Component.m_237113_("=== Copyright & Patent Mod Help ==="), false);
            source.m_288197_(() -> Component.m_237113_("Right-click items to open the GUI"), false);
            source.m_288197_(() -> Component.m_237113_("Type /copyright help in game for more details"), false);
        }
        
        // Returns 1 as the Brigadier result count, marking one successful run in either branch.
        return 1;
    }
}
