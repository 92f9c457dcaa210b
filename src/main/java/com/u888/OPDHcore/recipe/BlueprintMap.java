/*
 * Holds the mapping from recipes to blueprint types, read from blueprints.json in the opdhcore
 * config folder as two tables: one keyed by item id and one keyed by lower-cased recipe category.
 * load() copies the bundled default into the config folder when no file is there, then parses that
 * file. If parsing fails it parses the bundled default directly, and if that also fails it uses
 * the empty mapping. apply() swaps in a mapping received from elsewhere, and required() resolves a
 * recipe against whichever mapping is current. That mapping lives in one volatile field that is
 * replaced whole, never edited in place.
 */
package com.u888.OPDHcore.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * 配方 → 所需图纸类型，独立配置文件 {@code blueprints.json}。
 *
 * <p>结构（key 为物品 id 时是精确映射；key 为配方分类（category）时是该分类下未单独标注的配方的默认图纸）：
 * <pre>{@code
 * { "items": { "tacz:ak47": "RIFLE" },
 *   "categories": { "snipers": "SNIPER" } }
 * }</pre>
 *
 * <p>优先级：配方 json 显式 blueprint &gt; items 精确 &gt; categories 分类 &gt; 不需要（Optional.empty）。
 * 每个条目只有图纸类型（{@link WorkbenchRecipe.BlueprintType}），不填标签/分组。
 */
public final class BlueprintMap {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String DEFAULT_RESOURCE = "defaults/blueprints.json";
    private static final String FILE_NAME = "blueprints.json";

    /** 映射本体：按物品 id 与按配方分类两张表 */
    public record Mapping(Map<ResourceLocation, WorkbenchRecipe.BlueprintType> items,
                          Map<String, WorkbenchRecipe.BlueprintType> categories) {
        /**
         * Shared empty mapping, used before load() or apply() runs and as the last fallback when
         * neither the config file nor the bundled default can be read.
         */
        public static final Mapping EMPTY = new Mapping(Map.of(), Map.of());
    }

    /** 当前生效的映射（由 load() 读盘或 apply() 替换） */
    private static volatile Mapping mapping = Mapping.EMPTY;

    private BlueprintMap() {}

    /**
     * Resolves to the opdhcore subfolder of the game config folder; that subfolder may not exist
     * yet, and copyDefault creates it when needed.
     */
    public static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve("opdhcore").resolve(FILE_NAME);
    }

    public static void load() {
        Path file = getConfigFile();
        // Runs before read so a fresh install gets an editable copy; it does nothing when a file
        // already exists, even a broken one, so a bad user file is left in place rather than
        // overwritten.
        copyDefault(file);
        Mapping loaded = read(file);
        if (loaded == null) {
            LOGGER.error("OPDHcore: using built-in default blueprint mapping instead of {}", file);
            // Parsed straight from the jar resource rather than from a copy, so this fallback
            // works even when the copy could not be written.
            loaded = read(defaultSource());
        }
        if (loaded == null) {
            loaded = Mapping.EMPTY;
        }
        // 对外只暴露不可修改的表视图
        mapping = new Mapping(Collections.unmodifiableMap(loaded.items()),
                Collections.unmodifiableMap(loaded.categories()));
        LOGGER.info("OPDHcore: loaded blueprint mapping ({} items, {} categories)",
                loaded.items().size(), loaded.categories().size());
    }

    /** 读一份 blueprints.json；无效返回 null */
    private static Mapping read(Path file) {
        // A missing file or a directory yields null, the same signal as a parse failure, so load()
        // falls back in both cases.
        if (!Files.isRegularFile(file)) return null;
        Map<ResourceLocation, WorkbenchRecipe.BlueprintType> items = new LinkedHashMap<>();
        Map<String, WorkbenchRecipe.BlueprintType> categories = new LinkedHashMap<>();
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GsonHelper.m_13859_(reader);
            // Item keys must parse as resource ids; an invalid key is logged and skipped while the
            // other entries still load.
            parseSection(GsonHelper.m_13841_(root, "items", new JsonObject()), "item", (key, type) -> {
                ResourceLocation id = ResourceLocation.m_135820_(key);
                if (id == null) {
                    LOGGER.warn("OPDHcore: {}: invalid item id {}", FILE_NAME, key);
                } else {
                    items.put(id, type);
                }
            });
            // Category keys are lower-cased here and again in required(), so "Snipers" in the file
            // matches a recipe category "SNIPERS"; if two keys differ only in case, the one read
            // last wins.
            parseSection(GsonHelper.m_13841_(root, "categories", new JsonObject()), "category",
                    (key, type) -> categories.put(key.toLowerCase(Locale.ROOT), type));
            return new Mapping(items, categories);
        } catch (IOException | RuntimeException e) {
            // Any IO or runtime failure, such as malformed JSON, discards the whole file rather
            // than keeping a partial mapping.
            LOGGER.error("OPDHcore: cannot read {}: {}", file.getFileName(), e.getMessage());
            return null;
        }
    }

    private static Path defaultSource() {
        return ModList.get().getModFileById("opdhcore").getFile().findResource(DEFAULT_RESOURCE);
    }

    public static Mapping definitions() {
        return mapping;
    }

    /** 用同步来的映射替换生效映射 */
    public static void apply(Mapping synced) {
        // 复制后包成不可修改，与 load() 一致
        mapping = new Mapping(Collections.unmodifiableMap(new LinkedHashMap<>(synced.items())),
                Collections.unmodifiableMap(new LinkedHashMap<>(synced.categories())));
    }

    /** 解析一条配方所需图纸：显式 &gt; 按物品 &gt; 按分类 &gt; 不需要 */
    public static Optional<WorkbenchRecipe.BlueprintType> required(WorkbenchRecipe recipe) {
        // An explicit blueprint on the recipe wins even when the item or category table names a
        // different type.
        if (recipe.blueprint().isPresent()) return recipe.blueprint();
        // Example: with items {tacz:ak47: RIFLE} and categories {snipers: SNIPER}, a recipe
        // producing tacz:ak47 in category Snipers gets RIFLE, another output in that category gets
        // SNIPER, and any other category gets empty.
        WorkbenchRecipe.BlueprintType type = mapping.items().get(recipe.output().id());
        if (type == null) {
            type = mapping.categories().get(recipe.category().toLowerCase(Locale.ROOT));
        }
        // A miss in both tables becomes Optional.empty, meaning the recipe needs no blueprint.
        return Optional.ofNullable(type);
    }

    /** 解析一个节（items / categories）的 {key: "RIFLE"} 映射 */
    private static void parseSection(JsonObject json, String label, BiConsumer<String, WorkbenchRecipe.BlueprintType> sink) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            try {
                // A value that is not a string, or names no BlueprintType constant, drops only
                // that entry. Case is ignored, so "rifle" reads as RIFLE.
                String raw = GsonHelper.m_13805_(entry.getValue(), entry.getKey());
                sink.accept(entry.getKey(), WorkbenchRecipe.BlueprintType.valueOf(raw.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException | JsonParseException e) {
                LOGGER.warn("OPDHcore: {}: invalid blueprint type for {} {}", FILE_NAME, label, entry.getKey());
            }
        }
    }

    private static void copyDefault(Path target) {
        // Checks existence rather than isRegularFile, so any path already at the target blocks the
        // copy.
        if (Files.exists(target)) return;
        Path source = defaultSource();
        if (!Files.isRegularFile(source)) {
            LOGGER.warn("OPDHcore: default blueprint mapping not found in jar");
            return;
        }
        try {
            // Creates the config subfolder if needed; a failed copy is only logged, and load()
            // then finds no file and uses the bundled default.
            Files.createDirectories(target.getParent());
            Files.copy(source, target);
        } catch (IOException e) {
            LOGGER.error("OPDHcore: cannot copy default blueprint mapping", e);
        }
    }
}
