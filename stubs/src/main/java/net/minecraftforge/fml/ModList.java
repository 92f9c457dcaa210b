// Stand-in for Forge's ModList: opdhcore, minecraft and forge are loaded, plus the ids in the system property
// opdh.mods (comma-separated). A mod's file is the classpath root that holds its META-INF/mods.toml.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.forgespi.language.IModFileInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public Set<String> ids() {
        Set<String> ids = new LinkedHashSet<>(Set.of("minecraft", "forge", "opdhcore"));
        for (String id : System.getProperty("opdh.mods", "").split(",")) {
            if (!id.isBlank()) ids.add(id.trim());
        }
        return ids;
    }

    public boolean isLoaded(String modid) {
        return ids().contains(modid);
    }

    /**
     * Every loaded id, minecraft and forge included, maps to the same root; Forge gives each mod
     * its own file.
     */
    public IModFileInfo getModFileById(String modid) {
        if (!isLoaded(modid)) return null;
        Path root = root();
        return () -> path -> root.resolve(String.join("/", path));
    }

    private static Path root() {
        URL url = ModList.class.getClassLoader().getResource("META-INF/mods.toml");
        if (url == null) throw new IllegalStateException("META-INF/mods.toml is not on the class path");
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.getPath("/");
            }
            return Path.of(uri).getParent().getParent();
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
