/*
 * Declares the per-player license capability and keeps it on players. The capability type is
 * registered on the mod bus, and a fresh PlayerLicenseProvider is attached to each Player entity.
 * When a player respawns after death, the old player's licenses are copied to the new player.
 */
package com.ixnenex.copyright.capability;

import com.ixnenex.copyright.CopyrightMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CopyrightMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCapabilities {

    /** 主类中会调用此方法，触发静态 Capability 注册 */
    public static void register() { }

    /**
     * Resolved from the token's generic type; PlayerLicenseProvider compares against this field to
     * decide whether it answers a capability query.
     */
    public static final Capability<PlayerLicenseProvider> LICENSE =
            CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.register(PlayerLicenseProvider.class);
    }

    @Mod.EventBusSubscriber(modid = CopyrightMod.MODID)
    public static class ForgeEvents {

        @SubscribeEvent
        public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
            // Only Player entities get the capability, so other entities have no LICENSE data.
            if (event.getObject() instanceof Player) {
                event.addCapability(
                        new ResourceLocation(CopyrightMod.MODID, "license"),
                        new PlayerLicenseProvider()
                );
            }
        }

        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            // Clones not caused by death are skipped here; only respawn after death copies
            // licenses.
            if (!event.isWasDeath()) return;
            // 死亡的旧玩家能力已失效：复制前恢复，复制后再失效
            event.getOriginal().reviveCaps();
            // Copies by serialising the old map and deserialising it into the new one, which
            // replaces the new player's licenses rather than merging with them.
            event.getOriginal().getCapability(LICENSE).ifPresent(oldCap ->
                    event.getEntity().getCapability(LICENSE).ifPresent(newCap ->
                            newCap.deserializeNBT(oldCap.serializeNBT()))
            );
            event.getOriginal().invalidateCaps();
        }
    }
}
