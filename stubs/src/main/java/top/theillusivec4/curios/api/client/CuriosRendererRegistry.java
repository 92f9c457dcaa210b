// Stand-in for Curios' CuriosRendererRegistry: records which renderer draws which worn item.
package top.theillusivec4.curios.api.client;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class CuriosRendererRegistry {
    private static final Map<Item, Supplier<ICurioRenderer>> SUPPLIERS = new LinkedHashMap<>();

    private CuriosRendererRegistry() {
    }

    public static void register(Item item, Supplier<ICurioRenderer> renderer) {
        SUPPLIERS.put(item, renderer);
    }

    /** Stub-only: every item with a registered renderer supplier, in registration order. */
    public static Map<Item, Supplier<ICurioRenderer>> getRegistered() {
        return Collections.unmodifiableMap(SUPPLIERS);
    }

    /** Stub-only: forgets every registration. */
    public static void clear() {
        SUPPLIERS.clear();
    }
}
