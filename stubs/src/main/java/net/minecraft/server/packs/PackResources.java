// Stand-in for Minecraft's PackResources: the files of a pack.
package net.minecraft.server.packs;

import java.nio.file.Path;

public interface PackResources {
    /** The file at a path inside the pack (stand-in: packs here are folders). */
    Path resolve(String path);
}
