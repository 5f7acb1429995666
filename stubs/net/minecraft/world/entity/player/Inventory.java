// Stand-in for Minecraft 1.20.1: a player's 36 item slots, 4 armour slots and 1 offhand slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;
import java.util.List;

public class Inventory {
    /** items: hotbar 0-8 first */
    public final List<ItemStack> f_35974_ = slots(36);
    /** armor */
    public final List<ItemStack> f_35975_ = slots(4);
    /** offhand */
    public final List<ItemStack> f_35976_ = slots(1);
    private final List<List<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;

    private static List<ItemStack> slots(int n) {
        ItemStack[] slots = new ItemStack[n];
        Arrays.fill(slots, ItemStack.EMPTY);
        return Arrays.asList(slots);
    }

    /** getContainerSize */
    public int m_6643_() {
        return 41;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** 放入第一个空的物品栏格子；没有空格时返回 false */
    public boolean add(ItemStack stack) {
        // Unlike Minecraft, never merges into a partial matching stack or changes the stack's
        // count; only the first empty main slot is taken.
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }
}
