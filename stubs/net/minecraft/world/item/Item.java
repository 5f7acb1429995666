// Stand-in for Minecraft 1.20.1: a kind of item.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;
    private final int maxDamage;
    private final FoodProperties food;
    private final boolean block;

    public Item(int maxStackSize, int maxDamage, FoodProperties food, boolean block) {
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.food = food;
        this.block = block;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean isBlock() {
        return block;
    }

    /** isEdible */
    public boolean m_41472_() {
        return food != null;
    }

    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return food;
    }

    /** 显示名：注册名按单词首字母大写，如 enchanted_book → Enchanted Book */
    public String getName() {
        StringBuilder sb = new StringBuilder();
        // Unlike Minecraft, whose names come from translatable components, this builds plain text
        // from the registry path.
        for (String word : ForgeRegistries.ITEMS.getKey(this).getPath().split("_")) {
            sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
