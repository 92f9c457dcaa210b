// Stand-in for Forge's IModFile: resources of a mod's jar or classes folder.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path findResource(String... path);
}
