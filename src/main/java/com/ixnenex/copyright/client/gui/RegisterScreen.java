/*
 * Enchant registration form that also receives the server's view of the key. updateFromServer
 * copies an S2CGuiDataPacket into the cached fields. If the key is registered, the screen replaces
 * itself with OwnerScreen for the owner or PaymentScreen for anyone else. Otherwise the form
 * stays. Its register button turns the typed fee into a non-negative int, sends it with enchantKey
 * in a C2SRegisterPacket, and calls m_7379_.
 */
package com.ixnenex.copyright.client.gui;

import com.ixnenex.copyright.network.C2SRegisterPacket;
import com.ixnenex.copyright.network.ModNetwork;
import com.ixnenex.copyright.network.S2CGuiDataPacket;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RegisterScreen extends Screen {

    private final String enchantKey;
    private EditBox feeInput;

    // 服务器数据缓存
    private boolean dataReceived = false;
    /**
     * These fields hold their defaults until updateFromServer runs.
     */
    private boolean registered = false;
    private boolean isOwner = false;
    /**
     * Read by m_7856_ for the label and the box text, so a build before server data arrives shows
     * 0.
     */
    private int fee = 0;
    private UUID ownerUUID = null;

    public RegisterScreen(String enchantKey) {
        super(Component.m_237113_("§6版权注册"));
        this.enchantKey = enchantKey;
    }

    /**
     * Stores every field before branching, so the screens opened below use the server's values.
     * For example, registered=true, isOwner=false, fee=30 opens a PaymentScreen asking for 30.
     */
    public void updateFromServer(S2CGuiDataPacket packet) {
        this.dataReceived = true;
        this.registered = packet.registered;
        this.isOwner = packet.isOwner;
        this.fee = packet.fee;
        this.ownerUUID = packet.ownerUUID;

        // 数据到了之后根据情况切换 GUI
        if (registered && isOwner) {
            // The owner screen gets the stored fee from the packet, not anything typed into this
            // form.
            Minecraft.m_91087_().m_91152_(new OwnerScreen(enchantKey, fee));
        } else if (registered && !isOwner) {
            Minecraft.m_91087_().m_91152_(new PaymentScreen(enchantKey, fee, ownerUUID));
        }
        // !registered → 保持当前界面（注册GUI）
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Widget offsets below are measured from this centre.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // 标题
        StringWidget title = new StringWidget(Component.m_237113_("§6=== 版权注册 ==="), this.f_96547_);
        title.m_252865_(centerX - 80);
        title.m_253211_(centerY - 50);
        title.m_93674_(160);
        title.setHeight(20);
        this.m_142416_(title);

        // 授权费提示
        StringWidget feeLabel = new StringWidget(Component.m_237113_("§f设置授权费（默认 §e" + fee + " §f绿宝石）"), this.f_96547_);
        feeLabel.m_252865_(centerX - 90);
        feeLabel.m_253211_(centerY - 20);
        feeLabel.m_93674_(180);
        feeLabel.setHeight(20);
        this.m_142416_(feeLabel);

        // 输入框
        feeInput = new EditBox(this.f_96547_, centerX - 60, centerY + 10, 120, 20, Component.m_237113_("授权费"));
        // The fee label and this box are built only inside m_7856_, so they reflect fee as it was
        // when that last ran.
        feeInput.m_94144_(String.valueOf(fee));
        feeInput.m_94199_(10);
        this.m_142416_(feeInput);

        // 注册按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("§a✅ 花费256绿宝石注册"), btn -> {
            int newFee;
            try {
                newFee = Integer.parseInt(feeInput.m_94155_());
            } catch (NumberFormatException e) {
                newFee = 0;
            }
            // A negative entry such as "-1" is sent as 0.
            if (newFee < 0) newFee = 0;
            ModNetwork.INSTANCE.sendToServer(new C2SRegisterPacket(enchantKey, newFee));
            this.m_7379_();
        }).m_252987_(centerX - 70, centerY + 40, 140, 20).m_253136_());

        // 取消按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("取消"), btn -> {
            this.m_7379_();
        }).m_252987_(centerX - 70, centerY + 70, 140, 20).m_253136_());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
