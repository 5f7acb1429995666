/*
 * Holds an amount owed by a payer UUID to an owner UUID, with save and load converting it to and
 * from a CompoundTag.
 */
package com.ixnenex.copyright.util;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class PaymentTask {
    public final UUID ownerUUID;
    public final UUID payerUUID;
    public final int amount;

    public PaymentTask(UUID ownerUUID, UUID payerUUID, int amount) {
        this.ownerUUID = ownerUUID;
        this.payerUUID = payerUUID;
        this.amount = amount;
    }

    // 用于存档的方法
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("owner", ownerUUID);
        tag.m_128362_("payer", payerUUID);
        tag.m_128405_("amount", amount);
        return tag;
    }

    // 用于读档的方法
    public static PaymentTask load(CompoundTag tag) {
        // Reads the same three keys that save writes, so a key renamed in one must change in the
        // other.
        return new PaymentTask(
                tag.m_128342_("owner"),
                tag.m_128342_("payer"),
                tag.m_128451_("amount")
        );
    }
}
