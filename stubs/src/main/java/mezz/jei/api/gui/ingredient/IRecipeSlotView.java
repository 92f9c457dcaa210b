// Stand-in for JEI's IRecipeSlotView: read-only view of one laid-out slot.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    List<ItemStack> getItemStacks();
}
