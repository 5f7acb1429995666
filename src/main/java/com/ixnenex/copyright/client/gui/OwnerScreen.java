/*
 * Lets the owner of an enchant key view its fee and send a new fee to the server. m_7856_ builds
 * one of two layouts, chosen by showInput. The first is a read-only fee line with edit and close
 * buttons. The second is a prompt, an edit box prefilled with currentFee, and confirm and cancel
 * buttons. The edit and cancel buttons only flip showInput and call m_232761_. Confirm parses the
 * box, clamps the value, sends a C2SRegisterPacket with enchantKey, then calls m_7379_.
 */
package com.ixnenex.copyright.client.gui;

import com.ixnenex.copyright.network.C2SRegisterPacket;
import com.ixnenex.copyright.network.ModNetwork;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OwnerScreen extends Screen {
    /**
     * Sent unchanged in the C2SRegisterPacket and never shown on screen.
     */
    private final String enchantKey;
    /**
     * Serves as the displayed fee, the initial box text and the fallback for unparsable input;
     * nothing in this class reassigns it after construction.
     */
    private int currentFee;

    private EditBox feeInput;
    /**
     * Starts false, so the first build shows the read-only layout.
     */
    private boolean showInput = false;

    public OwnerScreen(String enchantKey, int currentFee) {
        super(Component.m_237113_("§6版权管理"));
        this.enchantKey = enchantKey;
        this.currentFee = currentFee;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Every widget offset below is measured from this centre point.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        if (!showInput) {
            StringWidget feeDisplay = new StringWidget(Component.m_237113_("§f当前授权费：§e" + currentFee + " §f绿宝石"), this.f_96547_);
            feeDisplay.m_252865_(centerX - 90);
            feeDisplay.m_253211_(centerY - 40);
            feeDisplay.m_93674_(180);
            feeDisplay.setHeight(20);
            this.m_142416_(feeDisplay);

            this.m_142416_(Button.m_253074_(Component.m_237113_("§a✏ 修改授权费"), btn -> {
                // Only the flag changes here; the new layout appears when m_7856_ runs again.
                showInput = true;
                this.m_232761_();
            }).m_252987_(centerX - 60, centerY - 5, 120, 20).m_253136_());

            this.m_142416_(Button.m_253074_(Component.m_237113_("关闭"), btn -> {
                this.m_7379_();
            }).m_252987_(centerX - 60, centerY + 30, 120, 20).m_253136_());

        } else {
            StringWidget prompt = new StringWidget(Component.m_237113_("§6请输入新的授权费"), this.f_96547_);
            prompt.m_252865_(centerX - 80);
            prompt.m_253211_(centerY - 45);
            prompt.m_93674_(160);
            prompt.setHeight(20);
            this.m_142416_(prompt);

            feeInput = new EditBox(this.f_96547_, centerX - 60, centerY - 12, 120, 20, Component.m_237113_("输入新授权费"));
            feeInput.m_94144_(String.valueOf(currentFee));
            feeInput.m_94199_(10);
            this.m_142416_(feeInput);

            this.m_142416_(Button.m_253074_(Component.m_237113_("§a✅ 确认修改"), btn -> {
                int newFee;
                try {
                    newFee = Integer.parseInt(feeInput.m_94155_());
                } catch (NumberFormatException e) {
                    newFee = currentFee;
                }
                // "-5" parses without error, so it is raised to 0 here and the packet never
                // carries a negative fee.
                if (newFee < 0) newFee = 0;
                ModNetwork.INSTANCE.sendToServer(new C2SRegisterPacket(enchantKey, newFee));
                this.m_7379_();
            }).m_252987_(centerX - 60, centerY + 20, 120, 20).m_253136_());

            this.m_142416_(Button.m_253074_(Component.m_237113_("§c取消"), btn -> {
                showInput = false;
                this.m_232761_();
            }).m_252987_(centerX - 60, centerY + 50, 120, 20).m_253136_());
        }
    }

    @Override
    public boolean m_7043_() { return false; }
}
