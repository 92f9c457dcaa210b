// Stand-in for Minecraft's PackSource.
package net.minecraft.server.packs.repository;

public final class PackSource {
    /** BUILT_IN */
    public static final PackSource f_10528_ = new PackSource();

    private PackSource() {}
}
