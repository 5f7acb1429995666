/*
 * Server-to-client counterpart for item patents: it carries one item id with its patent state and,
 * when openGui is true, opens the patent register, owner or pay screen on the client. Its byte
 * layout matches S2CGuiDataPacket field for field, so only the channel's discriminator id tells
 * the two apart.
 */
package com.ixnenex.copyright.network;

import com.ixnenex.copyright.client.gui.PatentOwnerScreen;
import com.ixnenex.copyright.client.gui.PayPatentScreen;
import com.ixnenex.copyright.client.gui.RegisterPatentScreen;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CPatentGuiDataPacket {
    
    public final String itemId;
    public final boolean registered;
    public final boolean isOwner;
    public final int fee;
    public final UUID ownerUUID;
    public final boolean openGui;

    public S2CPatentGuiDataPacket(String itemId, boolean registered, boolean isOwner, int fee, UUID ownerUUID, boolean openGui) {
        this.itemId = itemId;
        this.registered = registered;
        this.isOwner = isOwner;
        this.fee = fee;
        this.ownerUUID = ownerUUID;
        this.openGui = openGui;
    }

    /**
     * Reads item id, registered, isOwner, fee, the owner presence flag, the optional UUID and
     * openGui, mirroring encode. A missing owner comes back as null.
     */
    public S2CPatentGuiDataPacket(FriendlyByteBuf buf) {
        this.itemId = buf.m_130136_(32767);
        this.registered = buf.readBoolean();
        this.isOwner = buf.readBoolean();
        this.fee = buf.readInt();
        boolean hasOwner = buf.readBoolean();
        this.ownerUUID = hasOwner ? buf.m_130259_() : null;
        this.openGui = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(itemId);
        buf.writeBoolean(registered);
        buf.writeBoolean(isOwner);
        buf.writeInt(fee);
        buf.writeBoolean(ownerUUID != null);
        if (ownerUUID != null) buf.m_130077_(ownerUUID);
        buf.writeBoolean(openGui);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            if (!openGui) return;

            // Screen choice: an unregistered item opens registration, the owner gets a screen with
            // the current fee, and any other player gets the pay screen with the fee and owner.
            if (!registered) {
                mc.m_91152_(new RegisterPatentScreen(itemId));
            } else if (isOwner) {
                mc.m_91152_(new PatentOwnerScreen(itemId, fee));
            } else {
                mc.m_91152_(new PayPatentScreen(itemId, fee, ownerUUID));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
