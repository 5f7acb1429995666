package com.ixnenex.copyright.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentKeyHelper {

    /**
     * 获取附魔键。
     * 规则：仅针对附魔书。
     * 若附魔书仅包含一个附魔，键值为 "id_level"。
     * 若包含多个附魔，则取第一个附魔的 id_level 作为检测对象。
     */
    public static String getKey(ItemStack book) {
        if (book.m_41720_() != Items.f_42690_) return null;
        CompoundTag tag = book.m_41783_();
        // A missing tag or a missing StoredEnchantments key yields null, so callers must handle a
        // null key.
        if (tag == null || !tag.m_128441_("StoredEnchantments")) return null;

        // Type 10 selects compound entries; an empty list also yields null.
        ListTag list = tag.m_128437_("StoredEnchantments", 10);
        if (list.isEmpty()) return null;

        // 获取第一个附魔
        CompoundTag firstEnchant = list.m_128728_(0);
        String id = firstEnchant.m_128461_("id");
        int lvl = firstEnchant.m_128451_("lvl");

        // Example: id "x:y" with lvl 3 gives "x:y_3"; extra enchantments never change the key.
        return id + "_" + lvl;
    }

    /**
     * 检查是否已进行版权解锁 (NBT)
     */
    public static boolean isCopyrightCleared(ItemStack book) {
        if (book.m_41720_() != Items.f_42690_) return false;
        CompoundTag tag = book.m_41783_();
        return tag != null && tag.m_128471_("CopyrightClear");
    }

    /**
     * 标记为已解锁
     */
    public static void setCopyrightCleared(ItemStack book) {
        if (book.m_41720_() != Items.f_42690_) return;
        book.m_41784_().m_128379_("CopyrightClear", true);
    }
}
