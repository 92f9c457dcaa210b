// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults, read from a night-config (TOML) config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    /** Every value, by its path, in the order it was defined. */
    private final Map<List<String>, ValueSpec> values;
    /** Comments of the pushed sections, by section path. */
    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> configValues;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(Map<List<String>, ValueSpec> values, Map<List<String>, String> sectionComments,
                            List<ConfigValue<?>> configValues) {
        this.values = values;
        this.sectionComments = sectionComments;
        this.configValues = configValues;
    }

    /** Stand-in only: attaches loaded config data (null detaches it) and drops cached values. */
    public void acceptConfig(CommentedConfig data) {
        this.childConfig = data;
        afterReload();
    }

    /** Drops every cached value, so the next get() reads the config again. */
    public void afterReload() {
        for (ConfigValue<?> value : configValues) {
            value.cached = null;
        }
    }

    /** Writes the attached config to its file, when it is a file config. */
    public void save() {
        if (childConfig == null) {
            throw new IllegalStateException("Cannot save config value without assigned Config object present");
        }
        if (childConfig instanceof FileConfig file) {
            file.save();
        }
    }

    /** True when every value is present and valid, every section is a table, and no unknown key is present. */
    public boolean isCorrect(UnmodifiableConfig config) {
        for (List<String> section : sectionComments.keySet()) {
            Object raw = config.getRaw(section);
            if (raw != null && !(raw instanceof UnmodifiableConfig)) {
                return false;
            }
        }
        for (Map.Entry<List<String>, ValueSpec> entry : values.entrySet()) {
            if (!entry.getValue().test(rawAt(config, entry.getKey()))) {
                return false;
            }
        }
        return unknownKeys(config, new ArrayList<>()).isEmpty();
    }

    /**
     * Replaces every missing or invalid value (wrong type, out of range) with its default, removes unknown keys
     * and writes the builder's comments. Returns how many values were changed or removed.
     */
    public int correct(Config config) {
        int changes = 0;
        for (List<String> section : sectionComments.keySet()) {
            Object raw = rawAt(config, section);
            if (!(raw instanceof Config)) {
                if (raw != null) {
                    changes++;
                }
                setAt(config, section, config.createSubConfig());
            }
        }
        for (Map.Entry<List<String>, ValueSpec> entry : values.entrySet()) {
            Object raw = rawAt(config, entry.getKey());
            if (!entry.getValue().test(raw)) {
                setAt(config, entry.getKey(), entry.getValue().defaultValue);
                changes++;
            }
        }
        for (List<String> unknown : unknownKeys(config, new ArrayList<>())) {
            config.remove(unknown);
            changes++;
        }
        if (config instanceof CommentedConfig commented) {
            sectionComments.forEach((path, comment) -> setComment(commented, path, comment));
            values.forEach((path, spec) -> setComment(commented, path, spec.comment));
        }
        afterReload();
        return changes;
    }

    private static void setComment(CommentedConfig config, List<String> path, String comment) {
        if (comment == null) {
            config.removeComment(path);
        } else {
            config.setComment(path, comment);
        }
    }

    /** Reads a raw value, or null when a level on the way is missing or not a table. */
    private static Object rawAt(UnmodifiableConfig config, List<String> path) {
        UnmodifiableConfig current = config;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = current.getRaw(List.of(path.get(i)));
            if (!(next instanceof UnmodifiableConfig table)) {
                return null;
            }
            current = table;
        }
        return current.getRaw(List.of(path.get(path.size() - 1)));
    }

    /** Sets a value, creating (or replacing with) tables on the way. */
    private static void setAt(Config config, List<String> path, Object value) {
        Config current = config;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = current.getRaw(List.of(path.get(i)));
            if (!(next instanceof Config)) {
                next = current.createSubConfig();
                current.set(List.of(path.get(i)), next);
            }
            current = (Config) next;
        }
        current.set(List.of(path.get(path.size() - 1)), value);
    }

    private List<List<String>> unknownKeys(UnmodifiableConfig config, List<String> prefix) {
        List<List<String>> unknown = new ArrayList<>();
        for (UnmodifiableConfig.Entry entry : config.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (sectionComments.containsKey(path) && entry.getRawValue() instanceof UnmodifiableConfig table) {
                unknown.addAll(unknownKeys(table, path));
            } else if (!values.containsKey(path)) {
                unknown.add(path);
            }
        }
        return unknown;
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    /** One defined value: its default, its check and its comment. */
    private static final class ValueSpec {
        final Object defaultValue;
        final Predicate<Object> validator;
        final String comment;

        ValueSpec(Object defaultValue, Predicate<Object> validator, String comment) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        boolean test(Object raw) {
            return raw != null && validator.test(raw);
        }
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> values = new LinkedHashMap<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> configValues = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String[] pendingComment;
        private ForgeConfigSpec built;

        public Builder comment(String... comment) {
            this.pendingComment = comment;
            return this;
        }

        public Builder push(String path) {
            for (String part : split(path)) {
                currentPath.add(part);
                List<String> section = List.copyOf(currentPath);
                String comment = takeComment();
                if (comment != null || !sectionComments.containsKey(section)) {
                    sectionComments.put(section, comment);
                }
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " time(s), but only "
                    + currentPath.size() + " section(s) are pushed");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, defaultValue, raw -> raw instanceof Boolean, null,
                p -> new BooleanValue(this, p, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Predicate<Object> check = raw -> (raw instanceof Integer || raw instanceof Long)
                && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
            return add(path, defaultValue, check, "Range: " + min + " ~ " + max,
                p -> new IntValue(this, p, defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Predicate<Object> check = raw -> raw instanceof Number number
                && number.doubleValue() >= min && number.doubleValue() <= max;
            return add(path, defaultValue, check, "Range: " + min + " ~ " + max,
                p -> new DoubleValue(this, p, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                   Predicate<Object> elementValidator) {
            Predicate<Object> check = raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(path, new ArrayList<>(defaultValue), check, null,
                p -> new ConfigValue<>(this, p, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(String path, Object defaultValue, Predicate<Object> validator,
                                                 String extraComment, Function<List<String>, V> factory) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            String comment = takeComment();
            if (extraComment != null) {
                comment = comment == null ? extraComment : comment + "\n" + extraComment;
            }
            values.put(List.copyOf(full), new ValueSpec(defaultValue, validator, comment));
            V value = factory.apply(List.copyOf(full));
            configValues.add(value);
            return value;
        }

        private String takeComment() {
            String[] comment = pendingComment;
            pendingComment = null;
            return comment == null || comment.length == 0 ? null : String.join("\n", comment);
        }

        public ForgeConfigSpec build() {
            built = new ForgeConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(sectionComments),
                new ArrayList<>(configValues));
            return built;
        }
    }

    public static class ConfigValue<T> {
        private final Builder parent;
        private final List<String> path;
        private final T defaultValue;
        private T cached;

        ConfigValue(Builder parent, List<String> path, T defaultValue) {
            this.parent = parent;
            this.path = path;
            this.defaultValue = defaultValue;
        }

        private ForgeConfigSpec loadedSpec() {
            ForgeConfigSpec spec = parent.built;
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value before spec is built");
            }
            if (spec.childConfig == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: "
                    + String.join(".", path));
            }
            return spec;
        }

        public T get() {
            ForgeConfigSpec spec = loadedSpec();
            if (cached == null) {
                Object raw = rawAt(spec.childConfig, path);
                // A stored value that fails its check gives the default here, unlike Forge, whose
                // get returns whatever the config holds at the path and uses the default only when
                // it is absent.
                cached = spec.values.get(path).test(raw) ? convert(raw) : defaultValue;
            }
            return cached;
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            ForgeConfigSpec spec = loadedSpec();
            setAt(spec.childConfig, path, value);
            cached = value;
        }

        public void save() {
            loadedSpec().save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Boolean defaultValue) {
            super(parent, path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder parent, List<String> path, Integer defaultValue) {
            super(parent, path, defaultValue);
        }

        @Override
        protected Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder parent, List<String> path, Double defaultValue) {
            super(parent, path, defaultValue);
        }

        @Override
        protected Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
