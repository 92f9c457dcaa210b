// Stand-in for Minecraft's ResourceManagerReloadListener: a listener that reloads in one step.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    /** onResourceManagerReload */
    void m_6213_(ResourceManager resources);

    @Override
    default void reload(ResourceManager resources) {
        m_6213_(resources);
    }
}
