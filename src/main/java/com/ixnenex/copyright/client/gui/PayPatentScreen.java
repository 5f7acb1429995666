/*
 * Asks the player to confirm paying a fixed fee for an item id. The fee comes from the constructor
 * and appears in the title, a label and the pay button text. A grey note says only the item
 * currently in hand is licensed. Paying sends a C2SPayPatentPacket with itemId and fee, then calls
 * m_7379_. Cancel only calls m_7379_.
 */
package com.ixnenex.copyright.client.gui;

import com.ixnenex.copyright.network.C2SPayPatentPacket;
import com.ixnenex.copyright.network.ModNetwork;

import java.util.UUID;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PayPatentScreen extends Screen {
    private final String itemId;
    /**
     * Set once in the constructor and used for every displayed amount and the sent packet.
     */
    private final int fee;
    private final UUID ownerUUID;

    public PayPatentScreen(String itemId, int fee, UUID ownerUUID) {
        super(Component.m_237113_("§6支付专利授权费 - 需支付 §e" + fee + " §6绿宝石"));
        this.itemId = itemId;
        this.fee = fee;
        this.ownerUUID = ownerUUID;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Widget offsets below are measured from this centre.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        StringWidget tip = new StringWidget(Component.m_237113_("§f该物品已被注册专利"), this.f_96547_);
        tip.m_252865_(centerX - 80);
        tip.m_253211_(centerY - 40);
        tip.m_93674_(160);
        tip.setHeight(20);
        this.m_142416_(tip);

        StringWidget feeTip = new StringWidget(Component.m_237113_("§f需要支付授权费：§e" + fee + " §f绿宝石"), this.f_96547_);
        feeTip.m_252865_(centerX - 90);
        feeTip.m_253211_(centerY - 15);
        feeTip.m_93674_(180);
        feeTip.setHeight(20);
        this.m_142416_(feeTip);

        StringWidget noteTip = new StringWidget(Component.m_237113_("§7（仅当前手中这一个物品获得授权）"), this.f_96547_);
        noteTip.m_252865_(centerX - 100);
        noteTip.m_253211_(centerY + 5);
        noteTip.m_93674_(200);
        noteTip.setHeight(20);
        this.m_142416_(noteTip);

        this.m_142416_(Button.m_253074_(Component.m_237113_("§a✅ 支付 " + fee + " 绿宝石授权"), btn -> {
            // The amount sent is the one this screen was opened with; the screen has no input for
            // the player to change it.
            ModNetwork.INSTANCE.sendToServer(new C2SPayPatentPacket(itemId, fee));
            this.m_7379_();
        }).m_252987_(centerX - 70, centerY + 30, 140, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("取消"), btn -> {
            this.m_7379_();
        }).m_252987_(centerX - 70, centerY + 60, 140, 20).m_253136_());
    }

    @Override
    public boolean m_7043_() { return false; }
}
