// Stand-in for Forge's Event base class.
package net.minecraftforge.eventbus.api;

public class Event {
    /**
     * Never set, since there is no setCanceled as in Forge.
     */
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }
}
