// Stand-in for Minecraft's ResourceKey: the id of a registry (or of an entry in one).
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(location);
    }

    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public String toString() {
        // The game also prints the parent registry's name.
        return "ResourceKey[" + location + "]";
    }
}
