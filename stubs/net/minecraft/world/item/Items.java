// Stand-in for Minecraft 1.20.1: the items of the game that the host knows.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(64, 0, null, false));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(64, 0, null, false));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new Item(1, 0, null, false));
    public static final Item BREAD = register("bread", new Item(64, 0, new FoodProperties(5, 0.6F), false));
    public static final Item TORCH = register("torch", new Item(64, 0, null, true));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(1, 1561, null, false));
    public static final Item DIRT = register("dirt", new Item(64, 0, null, true));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
