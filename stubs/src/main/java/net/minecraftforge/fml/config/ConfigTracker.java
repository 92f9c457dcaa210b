// Stand-in for Forge's ConfigTracker: the registered configs, and (for the host) loading them from TOML files.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;
import net.minecraftforge.common.ForgeConfigSpec;
import org.slf4j.Logger;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigTracker {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<String, ModConfig> fileMap = new LinkedHashMap<>();

    public void trackConfig(ModConfig config) {
        // A second config with the same file name replaces the first here; Forge's tracker throws
        // on such a conflict.
        fileMap.put(config.getFileName(), config);
    }

    /** The tracked configs by file name. */
    public Map<String, ModConfig> fileMap() {
        return Collections.unmodifiableMap(fileMap);
    }

    /**
     * Host side: opens configDir/fileName (TOML) for every tracked config of this type, loads it when the file
     * exists, corrects it against its spec (defaults and comments written when the file is missing or incomplete)
     * and attaches it to the spec. A file that cannot be parsed is moved to fileName.bak and rewritten with the
     * defaults. Returns the configs loaded.
     */
    public List<ModConfig> loadConfigs(ModConfig.Type type, Path configDir) {
        List<ModConfig> loaded = new ArrayList<>();
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ModConfig config : fileMap.values()) {
            if (config.getType() != type) {
                continue;
            }
            closeData(config);
            Path file = configDir.resolve(config.getFileName());
            // Opened without a file watcher, so edits made while running are not reloaded as
            // Forge's tracker does.
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
            boolean exists = Files.exists(file);
            if (exists) {
                try {
                    data.load();
                } catch (ParsingException e) {
                    LOGGER.warn("Config file {} cannot be read ({}), replacing it with the defaults",
                        file, e.getMessage());
                    backUp(file);
                    data.clear();
                    exists = false;
                }
            }
            ForgeConfigSpec spec = config.getSpec();
            if (!exists || !spec.isCorrect(data)) {
                spec.correct(data);
                data.save();
            }
            // No ModConfigEvent.Loading is posted to the mod here, unlike Forge.
            config.setConfigData(data);
            loaded.add(config);
        }
        return loaded;
    }

    private static void closeData(ModConfig config) {
        if (config.getConfigData() instanceof FileConfig file) {
            file.close();
        }
        if (config.getConfigData() != null) {
            config.setConfigData(null);
        }
    }

    private static void backUp(Path file) {
        try {
            Files.move(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
