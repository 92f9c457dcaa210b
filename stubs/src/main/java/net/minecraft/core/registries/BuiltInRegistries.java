// Stand-in for Minecraft's BuiltInRegistries: one registry per kind, looked up by key for DeferredRegister.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    /**
     * Only the kinds created below exist, so byKey gives null for any other key, and none is ever
     * frozen, whereas Minecraft has many more registries and freezes them after bootstrap.
     */
    private static final Map<ResourceLocation, MappedRegistry<?>> BY_KEY = new LinkedHashMap<>();

    /** BLOCK: registered before items, as Forge does. */
    public static final MappedRegistry<Block> BLOCK = create("block");
    /** ITEM */
    public static final MappedRegistry<Item> f_257033_ = create(Registries.f_256913_);
    /** MOB_EFFECT */
    public static final MappedRegistry<MobEffect> f_256974_ = create("mob_effect");
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = create("entity_type");
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create("block_entity_type");
    public static final MappedRegistry<MenuType<?>> MENU = create("menu");
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = create("recipe_serializer");
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.f_279569_);

    static {
        // The vanilla content exists as soon as the registries do.
        Items.bootstrap();
        MobEffects.bootstrap();
    }

    private BuiltInRegistries() {}

    private static <T> MappedRegistry<T> create(String name) {
        return create(ResourceKey.<Registry<T>>createRegistryKey(new ResourceLocation(name)));
    }

    private static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        BY_KEY.put(key.m_135782_(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) BY_KEY.get(key.m_135782_());
    }

    /** Every registry, in registration order. */
    public static Iterable<MappedRegistry<?>> all() {
        return BY_KEY.values();
    }
}
