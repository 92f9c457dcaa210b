// Stand-in for Minecraft's MappedRegistry, which here also serves as Forge's registry (entries in order, item tags bound by the host).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, List<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // Only a repeated id is rejected and the registry never freezes; Minecraft also rejects a
        // repeated value and any write after freezing.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /** Replaces the members of a tag (what a tag reload does). */
    public void bindTag(ResourceLocation tag, Collection<T> members) {
        tags.put(tag, List.copyOf(members));
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public T m_7745_(ResourceLocation id) {
        // Unknown ids give null; Minecraft's item and block registries are defaulted and give air
        // instead.
        return byId.get(id);
    }

    public T getValue(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public ITagManager<T> tags() {
        return tag -> {
            List<T> members = tags.getOrDefault(tag.f_203868_(), List.of());
            return new ITag<T>() {
                public Iterator<T> iterator() {
                    return members.iterator();
                }

                public Stream<T> stream() {
                    return members.stream();
                }
            };
        };
    }

    public boolean isIn(T value, TagKey<T> tag) {
        return tags.getOrDefault(tag.f_203868_(), List.of()).contains(value);
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<>(byId.values()).iterator();
    }
}
