/*
 * Form for registering an item id with a license fee. m_7856_ builds a single layout: a title, a
 * note stating a 512-emerald cost, a fee label, an edit box starting at "0", and register and
 * cancel buttons. Register turns the box text into a non-negative int, sends it with itemId in a
 * C2SRegisterPatentPacket, then calls m_7379_. The 512 appears only in text here; the packet
 * carries just the id and the fee.
 */
package com.ixnenex.copyright.client.gui;

import com.ixnenex.copyright.network.C2SRegisterPatentPacket;
import com.ixnenex.copyright.network.ModNetwork;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RegisterPatentScreen extends Screen {
    private final String itemId;
    /**
     * Reassigned on each m_7856_ run, so the register button reads whichever box was built last.
     */
    private EditBox feeInput;

    public RegisterPatentScreen(String itemId) {
        super(Component.m_237113_("§6专利注册"));
        this.itemId = itemId;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // All widget positions are offsets from this centre.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        StringWidget title = new StringWidget(Component.m_237113_("§6=== 专利注册 ==="), this.f_96547_);
        title.m_252865_(centerX - 80);
        title.m_253211_(centerY - 55);
        title.m_93674_(160);
        title.setHeight(20);
        this.m_142416_(title);

        StringWidget costTip = new StringWidget(Component.m_237113_("§c需要消耗 §e512 §c绿宝石进行注册"), this.f_96547_);
        costTip.m_252865_(centerX - 90);
        costTip.m_253211_(centerY - 30);
        costTip.m_93674_(180);
        costTip.setHeight(20);
        this.m_142416_(costTip);

        StringWidget feeLabel = new StringWidget(Component.m_237113_("§f设置授权费（默认 0 绿宝石）"), this.f_96547_);
        feeLabel.m_252865_(centerX - 90);
        feeLabel.m_253211_(centerY - 5);
        feeLabel.m_93674_(180);
        feeLabel.setHeight(20);
        this.m_142416_(feeLabel);

        feeInput = new EditBox(this.f_96547_, centerX - 60, centerY + 20, 120, 20, Component.m_237113_("授权费"));
        // Prefilled with "0" to match the default stated in the label above it.
        feeInput.m_94144_("0");
        feeInput.m_94199_(10);
        this.m_142416_(feeInput);

        this.m_142416_(Button.m_253074_(Component.m_237113_("§a✅ 花费512绿宝石注册专利"), btn -> {
            int fee;
            try {
                fee = Integer.parseInt(feeInput.m_94155_());
            } catch (NumberFormatException e) {
                fee = 0;
            }
            // "-3" parses fine, so it is clamped to 0 here.
            if (fee < 0) fee = 0;
            ModNetwork.INSTANCE.sendToServer(new C2SRegisterPatentPacket(itemId, fee));
            this.m_7379_();
        }).m_252987_(centerX - 75, centerY + 55, 150, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("取消"), btn -> {
            this.m_7379_();
        }).m_252987_(centerX - 75, centerY + 85, 150, 20).m_253136_());
    }

    @Override
    public boolean m_7043_() { return false; }
}
