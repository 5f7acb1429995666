// Stand-in for Minecraft 1.20.1: a count of one item, with its damage and tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    /** getItem: AIR when empty */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** grow */
    public void m_41769_(int n) {
        count += n;
    }

    /** shrink */
    public void m_41774_(int n) {
        count -= n;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        // Ignores the Unbreakable tag that Minecraft's check also reads.
        return m_41776_() > 0;
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        // Kept in its own field; Minecraft stores damage under the Damage key in the tag.
        this.damage = Math.max(0, damage);
    }

    /** getTag: may be null */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    public ItemStack copy() {
        if (m_41619_()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    @Override
    public String toString() {
        return ForgeRegistries.ITEMS.getKey(m_41720_()) + " x" + m_41613_()
                + (damage > 0 ? " damage=" + damage : "") + (tag != null ? " tag=" + tag : "");
    }
}
