/*
 * Holds static checks for patent handling: a stack's registry id string, whether ModSavedData has
 * an owner for that id, the PatentClear and PatentUnauthorized boolean flags in the stack tag, and
 * a scan of all recipes for a matching result. Stacks for which m_41619_ is true get null, false
 * or no change.
 */
package com.ixnenex.copyright.util;

import com.ixnenex.copyright.ModSavedData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

public class PatentHelper {

    /**
     * 获取物品的注册 ID（namespace:path 格式）
     */
    public static String getItemId(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Null when the registry has no key for the item; otherwise the key in its toString form.
        return key != null ? key.toString() : null;
    }

    /**
     * 检查物品是否已被专利登记（拥有者不为空即为被登记）
     */
    public static boolean isPatented(String itemId, ModSavedData data) {
        // A null id or null data counts as not patented.
        if (data == null || itemId == null) return false;
        return data.getPatentOwner(itemId) != null;
    }

    /**
     * 检查 ItemStack 是否已进行专利清除标记
     */
    public static boolean isPatentCleared(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_41783_() != null && stack.m_41783_().m_128471_("PatentClear");
    }

    /**
     * 设置 ItemStack 为已专利清除状态
     */
    public static void setPatentCleared(ItemStack stack) {
        if (stack.m_41619_()) return;
        stack.m_41784_().m_128379_("PatentClear", true);
        // Removing PatentUnauthorized makes hasPatentUnauthorizedMark return false until
        // markAsUnauthorized runs again.
        stack.m_41784_().m_128473_("PatentUnauthorized");
    }

    /**
     * 检查 ItemStack 是否被标记为未授权
     */
    public static boolean hasPatentUnauthorizedMark(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_41783_() != null && stack.m_41783_().m_128471_("PatentUnauthorized");
    }

    /**
     * 设置 ItemStack 为未授权状态
     */
    public static void markAsUnauthorized(ItemStack stack) {
        if (stack.m_41619_()) return;
        stack.m_41784_().m_128379_("PatentUnauthorized", true);
    }

    /**
     * 检查物品是否有关联的合成表
     */
    public static boolean hasRecipe(ItemStack stack, MinecraftServer server) {
        if (server == null || stack.m_41619_()) return false;
        RecipeManager recipeManager = server.m_129894_();
        // 逐个检查所有配方的输出物是否为该物品
        for (Recipe<?> recipe : recipeManager.m_44051_()) {
            try {
                // An exception from one recipe is ignored and the scan moves on; the first match
                // returns true, so with no match every recipe is tried.
                ItemStack result = recipe.m_8043_(server.m_206579_());
                if (ItemStack.m_41656_(stack, result)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * 检查物品是否为附魔书
     */
    public static boolean isEnchantedBook(ItemStack stack) {
        return stack.m_41720_() == Items.f_42690_;
    }
}
