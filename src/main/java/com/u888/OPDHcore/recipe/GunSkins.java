/*
 * Builds a table from each GunId to the next GunId, read from gun_skins.json in the opdhcore
 * config folder, where each listed skin points to the next and the last points back to the cycle's
 * key. next() reads the volatile table and, while it is still null, runs load() to fill it. load()
 * is synchronized; it copies the bundled default into the config folder when no file exists and
 * parses that file. It then falls back to the bundled default and finally to an empty table,
 * storing an immutable copy.
 */
package com.u888.OPDHcore.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.GsonHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * 枪皮肤链：{@code GunId → 下一个GunId}。皮肤切换配方据此把枪换成同系列的下一个皮肤。
 * 独立配置 {@code config/opdhcore/gun_skins.json}（{@code cycles: {起点: [后续...]}}，最后回到起点）。
 */
public final class GunSkins {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String DEFAULT_RESOURCE = "defaults/gun_skins.json";
    private static final String FILE_NAME = "gun_skins.json";
    /** GunId → 下一 GunId（已展开环）；null = 未加载。volatile 跨线程，写后整体替换。 */
    private static volatile Map<String, String> next = null;

    private GunSkins() {}

    public static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve("opdhcore").resolve(FILE_NAME);
    }

    /** GunId 的下一皮肤；不在链内 → null（配方 matches 据此跳过）。未加载时按需加载。 */
    public static String next(String gunId) {
        // Kept in a local so the null check and the lookup use the same table even if load()
        // replaces it meanwhile.
        Map<String, String> map = next;
        // load() is synchronized, so concurrent first calls run it one at a time.
        if (map == null) { load(); map = next; }
        return map.get(gunId);
    }

    /** 读 gun_skins.json，展开 {@code cycles} 为闭环 next-id 表；无效则回落到捆绑默认，再不行为空表。 */
    public static synchronized void load() {
        Path file = getConfigFile();
        copyDefault(file);
        Map<String, String> loaded = read(file);
        if (loaded == null) {
            LOGGER.error("OPDHcore: using built-in gun skin map instead of {}", file);
            loaded = read(defaultSource());
        }
        // A total failure leaves an empty table, not null, so next() does not try to load again on
        // every call.
        next = loaded == null ? Map.of() : Map.copyOf(loaded);
        LOGGER.info("OPDHcore: loaded gun skin map ({} guns)", next.size());
    }

    private static Map<String, String> read(Path file) {
        // A null path is treated like a missing file and gives null.
        if (file == null || !Files.isRegularFile(file)) return null;
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GsonHelper.m_13859_(reader);
            JsonObject cycles = GsonHelper.m_13841_(root, "cycles", new JsonObject());
            Map<String, String> map = new HashMap<>();
            // Any runtime failure while parsing an entry discards the whole file, not just that
            // cycle.
            for (Map.Entry<String, JsonElement> entry : cycles.entrySet()) {
                JsonArray skins = GsonHelper.m_13924_(entry.getValue(), entry.getKey());
                String prev = entry.getKey();
                for (JsonElement s : skins) {
                    String id = GsonHelper.m_13805_(s, "skin");
                    // Example: cycles {"a": ["b", "c"]} gives a→b and b→c, then c→a from the
                    // closing put; an empty list gives a→a. An id that appears in two cycles keeps
                    // the entry written last.
                    map.put(prev, id);
                    prev = id;
                }
                map.put(prev, entry.getKey()); // 回到起点闭环
            }
            return map;
        } catch (IOException | RuntimeException e) {
            LOGGER.error("OPDHcore: cannot read {}: {}", FILE_NAME, e.getMessage());
            return null;
        }
    }

    private static Path defaultSource() {
        return ModList.get().getModFileById("opdhcore").getFile().findResource(DEFAULT_RESOURCE);
    }

    private static void copyDefault(Path target) {
        if (Files.exists(target)) return;
        Path source = defaultSource();
        // Reached only when nothing exists at the target, so edits to the config are never
        // overwritten.
        if (!Files.isRegularFile(source)) {
            LOGGER.warn("OPDHcore: default gun skin map not found in jar");
            return;
        }
        try {
            Files.createDirectories(target.getParent()); // config/opdhcore 可能尚不存在
            Files.copy(source, target);
        } catch (IOException e) {
            LOGGER.error("OPDHcore: cannot copy default gun skin map", e);
        }
    }
}
