// Stand-in for Forge's EventBus: the base of every event.
package net.minecraftforge.eventbus.api;

/**
 * Forge's Event also has getResult and setResult.
 */
public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        if (!isCancelable()) throw new UnsupportedOperationException(getClass() + " is not cancelable");
        this.canceled = canceled;
    }
}
