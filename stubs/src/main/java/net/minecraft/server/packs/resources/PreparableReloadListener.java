// Stand-in for Minecraft's PreparableReloadListener.
package net.minecraft.server.packs.resources;

/**
 * Synchronous here; the game's reload returns a future.
 */
public interface PreparableReloadListener {
    /** Runs the reload against the given resources. */
    void reload(ResourceManager resources);
}
