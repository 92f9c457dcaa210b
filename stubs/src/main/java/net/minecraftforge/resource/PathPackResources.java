// Stand-in for Forge's PathPackResources: a pack read from a folder.
package net.minecraftforge.resource;

import java.nio.file.Path;

import net.minecraft.server.packs.PackResources;

public class PathPackResources implements PackResources {
    private final String packId;
    private final Path source;

    public PathPackResources(String packId, boolean isBuiltin, Path source) {
        this.packId = packId;
        this.source = source;
    }

    @Override
    public String m_8017_() {
        return packId;
    }

    @Override
    public Path resolve(String path) {
        return source.resolve(path);
    }
}
