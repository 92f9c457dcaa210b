// Stand-in for Forge's PathPackResources: a pack read from a folder.
package net.minecraftforge.resource;

import java.nio.file.Path;

import net.minecraft.server.packs.PackResources;

public class PathPackResources implements PackResources {
    private final Path source;

    public PathPackResources(String packId, boolean isBuiltin, Path source) {
        // The packId and isBuiltin arguments are dropped. Forge keeps them for packId() and
        // isBuiltin().
        this.source = source;
    }

    @Override
    public Path resolve(String path) {
        return source.resolve(path);
    }
}
