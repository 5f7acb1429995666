// Stand-in for Forge: a player right-clicking with the main-hand item; the side follows the player's level.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.fml.LogicalSide;

public class PlayerInteractEvent extends PlayerEvent {
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player) {
        super(player);
    }

    public LogicalSide getSide() {
        return getEntity().m_9236_().isClientSide ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }

    public ItemStack getItemStack() {
        return getEntity().m_21205_();
    }

    /**
     * Nothing reads the result back here, whereas Forge offers getCancellationResult and returns
     * it from the interaction when the event is cancelled.
     */
    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    @Cancelable
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player) {
            super(player);
        }
    }

    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player) {
            super(player);
        }
    }

    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        public EntityInteract(Player player) {
            super(player);
        }
    }
}
