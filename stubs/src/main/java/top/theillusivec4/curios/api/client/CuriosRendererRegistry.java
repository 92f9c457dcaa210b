// Stand-in for Curios' CuriosRendererRegistry: records which renderer draws which worn item.
package top.theillusivec4.curios.api.client;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> SUPPLIERS = new LinkedHashMap<>();
    private static final Map<Item, ICurioRenderer> RENDERERS = new LinkedHashMap<>();

    private CuriosRendererRegistry() {
    }

    public static void register(Item item, Supplier<ICurioRenderer> renderer) {
        SUPPLIERS.put(item, renderer);
        RENDERERS.remove(item);
    }

    /** Stub-only: the renderer for an item, created from its supplier on first request. */
    public static Optional<ICurioRenderer> getRenderer(Item item) {
        Supplier<ICurioRenderer> supplier = SUPPLIERS.get(item);
        if (supplier == null) {
            return Optional.empty();
        }
        return Optional.of(RENDERERS.computeIfAbsent(item, i -> supplier.get()));
    }

    /** Stub-only: every item with a registered renderer supplier, in registration order. */
    public static Map<Item, Supplier<ICurioRenderer>> getRegistered() {
        return Collections.unmodifiableMap(SUPPLIERS);
    }

    /** Stub-only: forgets every registration. */
    public static void clear() {
        SUPPLIERS.clear();
        RENDERERS.clear();
    }
}
