package com.ixnenex.copyright.network;

import com.ixnenex.copyright.client.gui.OwnerScreen;
import com.ixnenex.copyright.client.gui.PaymentScreen;
import com.ixnenex.copyright.client.gui.RegisterScreen;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CGuiDataPacket {
    
    public final String enchantKey;
    public final boolean registered;
    public final boolean isOwner;
    public final int fee;
    public final UUID ownerUUID;
    public final boolean openGui;  // true=强制打开、false=仅同步状态不弹窗
    
    public S2CGuiDataPacket(String enchantKey, boolean registered, boolean isOwner,
                             int fee, UUID ownerUUID, boolean openGui) {
        this.enchantKey = enchantKey;
        this.registered = registered;
        this.isOwner = isOwner;
        this.fee = fee;
        this.ownerUUID = ownerUUID;
        this.openGui = openGui;
    }
    
    /**
     * Must read in exactly the order encode writes: key, registered, isOwner, fee, an owner
     * presence flag, the UUID only when that flag is true, then openGui.
     */
    public S2CGuiDataPacket(FriendlyByteBuf buf) {
        this.enchantKey = buf.m_130136_(32767);
        this.registered = buf.readBoolean();
        this.isOwner = buf.readBoolean();
        this.fee = buf.readInt();
        boolean hasOwner = buf.readBoolean();
        this.ownerUUID = hasOwner ? buf.m_130259_() : null;
        this.openGui = buf.readBoolean();
    }
    
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(enchantKey);
        buf.writeBoolean(registered);
        buf.writeBoolean(isOwner);
        buf.writeInt(fee);
        // The flag lets a null ownerUUID cross the wire, and the buffer constructor turns a false
        // flag back into null.
        buf.writeBoolean(ownerUUID != null);
        if (ownerUUID != null) {
            buf.m_130077_(ownerUUID);
        }
        buf.writeBoolean(openGui);
    }
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            
            // When false, the handler returns without using any field, so whatever screen is
            // showing stays as it is.
            if (!openGui) {
                // 仅同步状态，不弹出GUI
                return;
            }
            
            // 根据状态真正打开对应的Screen
            if (!registered) {
                // An unregistered key opens the register screen whatever isOwner holds. Only
                // registered keys split between the owner and payment screens, and the payment
                // screen may get a null owner.
                mc.m_91152_(new RegisterScreen(enchantKey));
            } else if (isOwner) {
                mc.m_91152_(new OwnerScreen(enchantKey, fee));
            } else {
                mc.m_91152_(new PaymentScreen(enchantKey, fee, ownerUUID));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
