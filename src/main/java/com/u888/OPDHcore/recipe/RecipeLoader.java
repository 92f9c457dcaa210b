package com.u888.OPDHcore.recipe;

import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Loads all workbench recipe JSON files recursively from
 * config/opdhcore/recipes/. Defaults live in defaults/recipes/ inside the mod
 * file and are copied only when a file is missing, so server owners can edit,
 * delete or replace every file with their own. Broken files and recipes that
 * reference unknown items or material groups are skipped.
 */
public final class RecipeLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String DEFAULTS_PATH = "defaults/recipes";
    public static final ResourceLocation TACZ_AMMO_ITEM = new ResourceLocation("tacz", "ammo");
    public static final ResourceLocation TACZ_GUN_ITEM = new ResourceLocation("tacz", "modern_kinetic_gun");
    public static final ResourceLocation TACZ_ATTACHMENT_ITEM = new ResourceLocation("tacz", "attachment");
    // When the stored version is lower than this, existing recipe entries
    // (except custom/) are moved into a backup folder next to the recipes dir
    private static final int DEFAULTS_VERSION = 6;
    private static final String VERSION_FILE = "recipes_defaults_version.txt";
    private static final String BACKUP_DIR = "recipes_backup";
    private static final String CUSTOM_DIR = "custom";

    // Item outputs whose leftover recipe files are ignored instead of loaded
    private static final Set<ResourceLocation> RETIRED_OUTPUTS = Set.of(
            new ResourceLocation("opdhcore", "antizin"),
            new ResourceLocation("opdhcore", "tuvalet_seti_birlesik"));

    /**
     * Immutable recipe map published through one volatile reference: readers
     * always see the previous complete set or the next one, never a
     * half-filled map, and never need a lock.
     */
    private static volatile Map<ResourceLocation, WorkbenchRecipe> recipes = Map.of();
    /**
     * This is returned unchanged when the recipe directory cannot be created, so a failed reload
     * reports the previous counts.
     */
    private static volatile Result lastResult = new Result(0, 0, 0);

    private RecipeLoader() {
    }

    public static Map<ResourceLocation, WorkbenchRecipe> getRecipes() {
        return recipes;
    }

    public static Path getRecipeDir() {
        return FMLPaths.CONFIGDIR.get().resolve("opdhcore").resolve("recipes");
    }

    public record Result(int loaded, int failed, int skipped) {
    }

    /** Replaces the recipes with a synced set. */
    public static void apply(Map<ResourceLocation, WorkbenchRecipe> synced) {
        // The incoming map is copied, so later changes to the caller's map cannot reach the
        // published set. A synced set counts every entry as loaded, with no failures or skips.
        recipes = Collections.unmodifiableMap(new LinkedHashMap<>(synced));
        lastResult = new Result(synced.size(), 0, 0);
    }

    public static Result load() {
        // Groups must be current before any file is read, because findMissingItem checks group
        // names against them.
        MaterialGroups.load();
        BlueprintMap.load();

        Path dir = getRecipeDir();
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            LOGGER.error("OPDHcore: cannot create recipe directory {}", dir, e);
            // The previously published recipe set stays in place on this path.
            return lastResult;
        }

        // Migration runs before copying, so defaults copied on this load are not moved straight
        // into the backup.
        migrateOldDefaults(dir);
        copyDefaults(dir);

        // Fill a fresh map and publish it in one assignment — the previous
        // recipe set stays fully intact while the files are being read
        Map<ResourceLocation, WorkbenchRecipe> loaded = new LinkedHashMap<>();
        Map<Outcome, Integer> counts = new EnumMap<>(Outcome.class);
        try (Stream<Path> walk = Files.walk(dir)) {
            // Sorted paths give a fixed load order. When two files share an id, the first path in
            // sort order wins and the later one counts as failed.
            walk.filter(p -> p.toString().endsWith(".json"))
                    .sorted()
                    .forEach(file -> counts.merge(loadFile(dir, file, loaded), 1, Integer::sum));
        } catch (IOException | UncheckedIOException e) {
            // An error in the middle of the walk still publishes whatever was read before it.
            LOGGER.error("OPDHcore: cannot read recipe directory {}", dir, e);
        }
        recipes = Collections.unmodifiableMap(loaded);

        // Retired files count in neither failed nor skipped, so they do not turn the report
        // yellow.
        lastResult = new Result(loaded.size(), counts.getOrDefault(Outcome.FAILED, 0),
                counts.getOrDefault(Outcome.SKIPPED, 0));
        LOGGER.info("OPDHcore: loaded {} workbench recipes ({} failed, {} skipped)",
                lastResult.loaded(), lastResult.failed(), lastResult.skipped());
        return lastResult;
    }

    /**
     * Old defaults have no version marker (or an older one): move every
     * recipe entry except the custom/ folder into a backup directory.
     */
    private static void migrateOldDefaults(Path dir) {
        Path versionFile = dir.getParent().resolve(VERSION_FILE);
        // A missing, unreadable or non-numeric marker counts as version 0, which forces migration.
        int stored = 0;
        try {
            if (Files.isRegularFile(versionFile)) {
                stored = Integer.parseInt(Files.readString(versionFile).trim());
            }
        } catch (IOException | NumberFormatException ignored) {
        }
        if (stored >= DEFAULTS_VERSION) {
            return;
        }
        try (Stream<Path> entries = Files.list(dir)) {
            // Both the marker and the backup folder live in the parent directory, so neither is
            // part of this listing.
            List<Path> old = entries.filter(p -> !p.getFileName().toString().equals(CUSTOM_DIR)).toList();
            if (!old.isEmpty()) {
                Path backup = dir.getParent().resolve(BACKUP_DIR)
                        .resolve("before_defaults_v" + DEFAULTS_VERSION + "_" + System.currentTimeMillis());
                Files.createDirectories(backup);
                for (Path entry : old) {
                    Files.move(entry, backup.resolve(entry.getFileName().toString()));
                }
                LOGGER.info("OPDHcore: moved {} old recipe entries to {}", old.size(), backup);
            }
            // The marker is written even when nothing was moved, so migration runs once per
            // version. If a move throws, the marker is not written and the next load tries again.
            Files.writeString(versionFile, Integer.toString(DEFAULTS_VERSION));
        } catch (IOException e) {
            LOGGER.error("OPDHcore: cannot migrate old default recipes: {}", e.getMessage());
        }
    }

    /** Item shown as the carrier stack; TACZ variants use a single shared item. */
    public static ResourceLocation carrierItem(WorkbenchRecipe.Output output) {
        // All TACZ outputs map to one shared item, so the registry check looks at that item and
        // not at the variant id.
        return switch (output.type()) {
            case TACZ_AMMO -> TACZ_AMMO_ITEM;
            case TACZ_GUN -> TACZ_GUN_ITEM;
            case TACZ_ATTACHMENT -> TACZ_ATTACHMENT_ITEM;
            default -> output.id();
        };
    }

    private static void copyDefaults(Path dir) {
        Path root = ModList.get().getModFileById("opdhcore").getFile().findResource(DEFAULTS_PATH);
        // Without bundled defaults, no files are copied, but the files already in the directory
        // still load.
        if (!Files.isDirectory(root)) {
            LOGGER.warn("OPDHcore: default recipes not found in jar");
            return;
        }
        try (Stream<Path> walk = Files.walk(root)) {
            walk.filter(p -> p.toString().endsWith(".json"))
                    .forEach(source -> copyDefault(root, source, dir));
        } catch (IOException e) {
            LOGGER.error("OPDHcore: cannot read default recipes", e);
        }
    }

    private static void copyDefault(Path root, Path source, Path dir) {
        // toString() turns the path inside the mod file into plain text before resolving, because
        // Path.resolve rejects a path from a different file system. Example: guns/a.json becomes
        // <dir>/guns/a.json.
        Path target = dir.resolve(root.relativize(source).toString());
        // Existing files are never overwritten, so edits made by the owner survive every load.
        if (Files.exists(target)) {
            return;
        }
        try {
            Files.createDirectories(target.getParent());
            Files.copy(source, target);
        } catch (IOException e) {
            LOGGER.error("OPDHcore: cannot copy default recipe {}", target, e);
        }
    }

    private enum Outcome {LOADED, FAILED, SKIPPED, RETIRED}

    private static Outcome loadFile(Path dir, Path file, Map<ResourceLocation, WorkbenchRecipe> loaded) {
        String name = dir.relativize(file).toString();
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject json = GsonHelper.m_13859_(reader);
            WorkbenchRecipe recipe = RecipeParser.parse(json);
            // The retired check only applies to ITEM outputs. It runs before the availability
            // check, so a retired item that is absent from the registry is ignored rather than
            // counted as skipped.
            if (recipe.output().type() == WorkbenchRecipe.OutputType.ITEM
                    && RETIRED_OUTPUTS.contains(recipe.output().id())) {
                LOGGER.info("OPDHcore: ignoring retired workbench recipe {} ({})", recipe.id(), name);
                return Outcome.RETIRED;
            }
            String missing = findMissingItem(recipe);
            if (missing != null) {
                LOGGER.warn("OPDHcore: skipping recipe {} ({}): {} is not available", recipe.id(), name, missing);
                return Outcome.SKIPPED;
            }
            // Duplicates are checked after availability, so a duplicate whose items are missing
            // counts as skipped, not failed.
            if (loaded.containsKey(recipe.id())) {
                LOGGER.error("OPDHcore: skipping {}: duplicate recipe id {}", name, recipe.id());
                return Outcome.FAILED;
            }
            loaded.put(recipe.id(), recipe);
            return Outcome.LOADED;
        } catch (IOException | RuntimeException e) {
            LOGGER.error("OPDHcore: skipping recipe file {}: {}", name, e.getMessage());
            return Outcome.FAILED;
        }
    }

    /** @return display name of the first missing item/group, or null when all exist */
    private static String findMissingItem(WorkbenchRecipe recipe) {
        WorkbenchRecipe.Output output = recipe.output();
        ResourceLocation outputItem = carrierItem(output);
        if (!ForgeRegistries.ITEMS.containsKey(outputItem)) {
            return outputItem.toString();
        }
        // TAG ingredients are not checked here. The first missing entry, in list order, is the one
        // reported.
        for (WorkbenchRecipe.Ingredient ingredient : recipe.ingredients()) {
            if (ingredient.type() == WorkbenchRecipe.IngredientType.GROUP
                    && !MaterialGroups.exists(ingredient.value())) {
                // The "$" prefix marks a group in the log, matching the optional prefix the parser
                // accepts.
                return "$" + ingredient.value();
            }
            if (ingredient.type() == WorkbenchRecipe.IngredientType.ITEM
                    && !ForgeRegistries.ITEMS.containsKey(new ResourceLocation(ingredient.value()))) {
                return ingredient.value();
            }
        }
        return null;
    }
}
