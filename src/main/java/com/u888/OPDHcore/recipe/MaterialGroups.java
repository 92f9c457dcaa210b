/*
 * Keeps named item groups read from material_groups.json in the opdhcore config folder. Each group
 * lists item tag ids and item ids, and resolve() turns a group name into the union of the tag
 * members and the registered items. load() runs migrateOldDefault, which moves an outdated config
 * aside, then copyDefault, then parses the file. It falls back to the bundled default and then to
 * no groups. apply() replaces the groups with a received map. Definitions sit in a volatile map
 * replaced whole, while resolved item sets are cached in RESOLVED, which load(), apply() and every
 * TagsUpdatedEvent clear.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * 材质组：命名物品集，供配方材料引用。
 *
 * <p>配置文件 {@code config/opdhcore/material_groups.json}（{@code group → {tags, items}}）。
 * 组名不区分大小写；展开结果为组内所有 tag 成员与存在的物品 id 的并集。
 */
public final class MaterialGroups {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String DEFAULT_RESOURCE = "defaults/material_groups.json";
    private static final String FILE_NAME = "material_groups.json";
    /** 当前 defaults 版本号；配置版本旧于此时把旧文件备份为 .bak 并用最新默认替换。 */
    private static final int DEFAULTS_VERSION = 3;
    /**
     * Text file next to the config that stores the defaults version last installed, as a plain
     * integer; migrateOldDefault reads and writes it.
     */
    private static final String VERSION_FILE = "material_groups_version.txt";

    /** 全局 groupName（小写）→ 组定义；load()/apply() 整体替换，读多写少。 */
    private static volatile Map<String, Group> groups = Map.of();

    /** 已展开的"组 → Item 集"缓存；组重载或 tag 更新时清空。 */
    private static final Map<String, Set<Item>> RESOLVED = new ConcurrentHashMap<>();

    private MaterialGroups() {}

    /** 一个组：tags（物品标签 id，运行时展开）+ items（准确物品 id）并集。 */
    public record Group(List<ResourceLocation> tags, List<ResourceLocation> items) {}

    public static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve("opdhcore").resolve(FILE_NAME);
    }

    /** 读盘；无效则回落到捆绑默认 json。 */
    public static void load() {
        Path file = getConfigFile();
        // Migration must run before copyDefault: it moves the old file away, so copyDefault then
        // sees no file and installs the new default.
        migrateOldDefault(file);
        copyDefault(file);
        Map<String, Group> loaded = read(file);
        if (loaded == null) {
            LOGGER.error("OPDHcore: using built-in default material groups instead of {}", file);
            loaded = read(defaultSource());
        }
        if (loaded == null) loaded = new LinkedHashMap<>();
        groups = Collections.unmodifiableMap(loaded);
        // Drops item sets built from the previous groups so resolve() rebuilds them from the new
        // ones.
        invalidate();
        LOGGER.info("OPDHcore: loaded {} material groups", loaded.size());
    }

    /** 读一份 material_groups.json；无效返回 null。 */
    private static Map<String, Group> read(Path file) {
        if (!Files.isRegularFile(file)) return null;
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = GsonHelper.m_13859_(reader);
            Map<String, Group> loaded = new LinkedHashMap<>();
            // Entries whose value is not a JSON object are skipped by parseGroup, and the rest of
            // the file still loads.
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) parseGroup(entry.getKey(), entry.getValue(), loaded);
            return loaded;
        } catch (IOException | RuntimeException e) {
            LOGGER.error("OPDHcore: cannot read {}: {}", file.getFileName(), e.getMessage());
            return null;
        }
    }

    private static Path defaultSource() {
        return ModList.get().getModFileById("opdhcore").getFile().findResource(DEFAULT_RESOURCE);
    }

    // ---- 同步 ----

    /** 当前生效的组 map（不可修改）。 */
    public static Map<String, Group> definitions() {
        return groups;
    }

    /** 用同步来的组 map 替换本端组；同时清空展开缓存。 */
    public static void apply(Map<String, Group> definitions) {
        // Copied into a new map so later changes to the caller's map do not leak in; keys are
        // taken as given, so they must already be lower-case for exists() and resolve() to find
        // them.
        groups = Collections.unmodifiableMap(new LinkedHashMap<>(definitions));
        invalidate();
    }

    /** 指定名字的材质组是否存在（不区分大小写）。 */
    public static boolean exists(String name) {
        // name must not be null, since normalize calls toLowerCase on it.
        return groups.containsKey(normalize(name));
    }

    /** 已定义的组名（已小写）。 */
    public static Set<String> names() {
        return groups.keySet();
    }

    /** 清空展开缓存，下次 resolve 时重新收集。 */
    public static void invalidate() {
        RESOLVED.clear();
    }

    /** tag 集合变更 → 旧展开缓存过期。仅订阅 Forge bus。 */
    @Mod.EventBusSubscriber(modid = "opdhcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class TagListener {
        private TagListener() {}

        @SubscribeEvent
        public static void onTagsUpdated(TagsUpdatedEvent event) {
            invalidate();
        }
    }

    /**
     * 收集组内全量物品 {@link Item}（去重、保序）：展开每个 tag，并加入每个已注册的物品 id
     * （不存在的跳过）。未知组名 → 空集。
     */
    public static Set<Item> resolve(String name) {
        String key = normalize(name);
        Set<Item> cached = RESOLVED.get(key);
        // A cached set is returned as is, so every caller shares the same unmodifiable instance.
        if (cached != null) return cached;
        Set<Item> resolved = Collections.unmodifiableSet(compute(name));
        // 只缓存存在的组的展开结果
        if (groups.containsKey(key)) RESOLVED.put(key, resolved);
        // Unknown names get a new empty set on every call.
        return resolved;
    }

    private static Set<Item> compute(String name) {
        // LinkedHashSet keeps first-seen order, tag members first and then items, and drops an
        // item listed twice.
        Set<Item> out = new LinkedHashSet<>();
        Group g = groups.get(normalize(name));
        if (g == null) return out;
        for (ResourceLocation tag : g.tags()) {
            // Membership comes from the current item tags, so the result depends on when it is
            // computed; TagListener clears the cache when tags change.
            ForgeRegistries.ITEMS.tags().getTag(TagKey.m_203882_(Registries.f_256913_, tag))
                    .forEach(out::add);
        }
        for (ResourceLocation id : g.items()) {
            // Ids not in the item registry are skipped without a warning.
            if (ForgeRegistries.ITEMS.containsKey(id)) {
                out.add(ForgeRegistries.ITEMS.getValue(id));
            }
        }
        return out;
    }

    private static String normalize(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    private static void parseGroup(String name, JsonElement el, Map<String, Group> groups) {
        // A non-object group value is ignored; names that differ only in case collapse into one
        // group, and the one read last wins.
        if (!el.isJsonObject()) return;
        JsonObject obj = el.getAsJsonObject();
        groups.put(normalize(name), new Group(parseIds(obj, "tags"), parseIds(obj, "items")));
    }

    private static List<ResourceLocation> parseIds(JsonObject obj, String field) {
        List<ResourceLocation> out = new ArrayList<>();
        // A missing or non-array field gives an empty list, so a group with neither field is valid
        // and resolves to nothing.
        if (!obj.has(field) || !obj.get(field).isJsonArray()) return out;
        JsonArray arr = obj.getAsJsonArray(field);
        for (JsonElement e : arr) {
            // Only primitive values are read; objects and arrays inside the list are skipped.
            if (!e.isJsonPrimitive()) continue;
            String raw = e.getAsString();
            // 允许 tag 写成 "#ns:name"，去掉前导 '#'
            ResourceLocation id = ResourceLocation.m_135820_(raw.startsWith("#") ? raw.substring(1) : raw);
            // Entries that do not parse to an id are dropped.
            if (id != null) out.add(id);
        }
        return out;
    }

    /** 版本旧于内置默认时，把用户旧 material_groups.json 备份改名、写新版本号，让下方 copyDefault 装新文件。 */
    private static void migrateOldDefault(Path target) {
        Path versionFile = target.getParent().resolve(VERSION_FILE);
        // A missing or unreadable version file counts as version 0, so an install without one is
        // treated as outdated.
        int stored = 0;
        try {
            if (Files.isRegularFile(versionFile)) stored = Integer.parseInt(Files.readString(versionFile).trim());
        } catch (IOException | NumberFormatException ignored) {}
        if (stored >= DEFAULTS_VERSION) return;
        try {
            Files.createDirectories(target.getParent());
            if (Files.exists(target)) {
                // Example name: material_groups.json.bak_before_v3_ followed by the current time
                // in milliseconds, so repeated migrations do not collide.
                Path backup = target.resolveSibling(FILE_NAME + ".bak_before_v" + DEFAULTS_VERSION
                        + "_" + System.currentTimeMillis());
                Files.move(target, backup);
                LOGGER.info("OPDHcore: moved old material groups to {}", backup);
            }
            // Written even when no old file existed, so a fresh install is not migrated again on
            // the next start.
            Files.writeString(versionFile, Integer.toString(DEFAULTS_VERSION));
        } catch (IOException e) {
            // If the version file was not written, the check runs again on the next load.
            LOGGER.error("OPDHcore: cannot migrate old material groups: {}", e.getMessage());
        }
    }

    private static void copyDefault(Path target) {
        // Any existing path blocks the copy; after a migration the old file has been moved away,
        // so the new default is copied here.
        if (Files.exists(target)) return;
        Path source = defaultSource();
        if (!Files.isRegularFile(source)) {
            LOGGER.warn("OPDHcore: default material groups not found in jar");
            return;
        }
        try {
            Files.createDirectories(target.getParent());
            Files.copy(source, target);
        } catch (IOException e) {
            LOGGER.error("OPDHcore: cannot copy default material groups", e);
        }
    }
}
