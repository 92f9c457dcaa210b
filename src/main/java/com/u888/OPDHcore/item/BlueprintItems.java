/*
 * Maps the five blueprint items to WorkbenchRecipe blueprint types and back. typeOf tests the
 * stack against each item in turn and gives null for anything else. isBlueprint turns that into
 * the yes/no test the workbench slot uses to accept items.
 */
package com.u888.OPDHcore.item;

import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BlueprintItems {
    private BlueprintItems() {
    }

    public static WorkbenchRecipe.BlueprintType typeOf(ItemStack stack) {
        if (stack.m_150930_(ItemInit.BLUEPRINT_PISTOL.get())) return WorkbenchRecipe.BlueprintType.PISTOL;
        if (stack.m_150930_(ItemInit.BLUEPRINT_RIFLE.get())) return WorkbenchRecipe.BlueprintType.RIFLE;
        if (stack.m_150930_(ItemInit.BLUEPRINT_SHOTGUN.get())) return WorkbenchRecipe.BlueprintType.SHOTGUN;
        if (stack.m_150930_(ItemInit.BLUEPRINT_SMG.get())) return WorkbenchRecipe.BlueprintType.SMG;
        if (stack.m_150930_(ItemInit.BLUEPRINT_SNIPER.get())) return WorkbenchRecipe.BlueprintType.SNIPER;
        // Null covers every other stack, including an empty one.
        return null;
    }

    public static ItemStack stackOf(WorkbenchRecipe.BlueprintType type) {
        // The switch expression has no default, so adding a BlueprintType constant without a case
        // here stops compilation instead of returning a wrong item.
        Item item = switch (type) {
            case PISTOL -> ItemInit.BLUEPRINT_PISTOL.get();
            case RIFLE -> ItemInit.BLUEPRINT_RIFLE.get();
            case SHOTGUN -> ItemInit.BLUEPRINT_SHOTGUN.get();
            case SMG -> ItemInit.BLUEPRINT_SMG.get();
            case SNIPER -> ItemInit.BLUEPRINT_SNIPER.get();
        };
        // Each call builds a fresh stack holding one item.
        return new ItemStack(item);
    }

    public static boolean isBlueprint(ItemStack stack) {
        return typeOf(stack) != null;
    }
}
