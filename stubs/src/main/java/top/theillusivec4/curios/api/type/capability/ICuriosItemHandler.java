// Stand-in for Curios' ICuriosItemHandler: an entity's curio inventory, slot types by identifier.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    /** True when any non-empty stack in any curio slot passes the filter. */
    boolean isEquipped(Predicate<ItemStack> filter);

    /** The first non-empty stack passing the filter, in slot type order, then index order. */
    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);
}
