/*
 * Mod entry point whose constructor wires the mod together once at load. It registers the common
 * config spec, calls the capability and network setup, and puts an event handler and a command
 * handler on the Forge event bus.
 */
package com.ixnenex.copyright;

import com.ixnenex.copyright.capability.ModCapabilities;
import com.ixnenex.copyright.command.CommandHandler;
import com.ixnenex.copyright.config.Config;
import com.ixnenex.copyright.event.ModEventHandler;
import com.ixnenex.copyright.network.ModNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(CopyrightMod.MODID)
public class CopyrightMod {

    public static final String MODID = "copyright";

    public CopyrightMod() {
        // Config
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Capability 注册
        ModCapabilities.register();

        // 网络注册
        ModNetwork.register();

        // 事件监听
        MinecraftForge.EVENT_BUS.register(new ModEventHandler());

        // 命令注册
        MinecraftForge.EVENT_BUS.register(new CommandHandler());
    }
}
