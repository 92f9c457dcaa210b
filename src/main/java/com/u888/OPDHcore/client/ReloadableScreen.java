package com.u888.OPDHcore.client;

/**
 * Screens that are notified when recipe data is reloaded.
 */
public interface ReloadableScreen {

    /**
     * Called on the open screen after each sync packet is handled, whether the packet is local or
     * remote.
     */
    void onRecipesReloaded();
}
