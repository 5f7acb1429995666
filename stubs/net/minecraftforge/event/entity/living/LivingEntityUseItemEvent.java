// Stand-in for Forge: events of an entity using an item.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class LivingEntityUseItemEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack item;

    public LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) {
        this.entity = entity;
        this.item = item;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public ItemStack getItem() {
        return item;
    }

    /** 使用完毕（如吃完食物）；item 是使用前的副本 */
    public static class Finish extends LivingEntityUseItemEvent {
        /**
         * Forge's Finish also has a settable result stack; not here.
         */
        public Finish(LivingEntity entity, ItemStack item) {
            super(entity, item);
        }
    }
}
