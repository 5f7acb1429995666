/*
 * Asks the player to confirm paying a fixed fee for an enchant key. The title, a label and the pay
 * button all show the fee given at construction. Paying sends a C2SPayPacket with enchantKey and
 * fee, then calls m_7379_. Cancel only calls m_7379_.
 */
package com.ixnenex.copyright.client.gui;

import com.ixnenex.copyright.network.C2SPayPacket;
import com.ixnenex.copyright.network.ModNetwork;

import java.util.UUID;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PaymentScreen extends Screen {
    private final String enchantKey;
    /**
     * Fixed at construction; it is both the displayed amount and the amount sent.
     */
    private final int fee;
    private final UUID ownerUUID;

    public PaymentScreen(String enchantKey, int fee, UUID ownerUUID) {
        super(Component.m_237113_("§6支付授权费 - 需支付 §e" + fee + " §6绿宝石"));
        this.enchantKey = enchantKey;
        this.fee = fee;
        this.ownerUUID = ownerUUID;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centre point that all widget offsets are measured from.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        StringWidget registeredTip = new StringWidget(Component.m_237113_("§f该附魔书已被注册版权"), this.f_96547_);
        registeredTip.m_252865_(centerX - 80);
        registeredTip.m_253211_(centerY - 40);
        registeredTip.m_93674_(160);
        registeredTip.setHeight(20);
        this.m_142416_(registeredTip);

        StringWidget feeTip = new StringWidget(Component.m_237113_("§f需要支付授权费：§e" + fee + " §f绿宝石"), this.f_96547_);
        feeTip.m_252865_(centerX - 90);
        feeTip.m_253211_(centerY - 15);
        feeTip.m_93674_(180);
        feeTip.setHeight(20);
        this.m_142416_(feeTip);

        this.m_142416_(Button.m_253074_(Component.m_237113_("§a✅ 支付 " + fee + " 绿宝石"), btn -> {
            // Nothing typed by the player reaches this packet, because the screen offers no input.
            ModNetwork.INSTANCE.sendToServer(new C2SPayPacket(enchantKey, fee));
            this.m_7379_();
        }).m_252987_(centerX - 70, centerY + 15, 140, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("取消"), btn -> {
            this.m_7379_();
        }).m_252987_(centerX - 70, centerY + 45, 140, 20).m_253136_());
    }

    @Override
    public boolean m_7043_() { return false; }
}
