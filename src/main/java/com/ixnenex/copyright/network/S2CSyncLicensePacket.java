/*
 * Carries a compound tag from server to client and loads it into the local player's license
 * capability.
 */
package com.ixnenex.copyright.network;

import com.ixnenex.copyright.capability.ModCapabilities;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncLicensePacket {

    private final CompoundTag data;

    public S2CSyncLicensePacket(CompoundTag data) {
        this.data = data;
    }

    public S2CSyncLicensePacket(FriendlyByteBuf buf) {
        this.data = buf.m_130260_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(data);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 客户端接收：更新本地的Capability数据
            Minecraft mc = Minecraft.m_91087_();
            // The local player can be null, for example before a world is joined. The data is then
            // dropped, and it is also skipped when the player lacks the capability.
            if (mc.f_91074_ != null) {
                mc.f_91074_.getCapability(ModCapabilities.LICENSE).ifPresent(license -> {
                    license.deserializeNBT(data);
                });
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
