// Stand-in for JEI's IRecipeLayoutBuilder: a category places a recipe's slots through it.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);

    default IRecipeSlotBuilder addOutputSlot(int x, int y) {
        return addSlot(RecipeIngredientRole.OUTPUT, x, y);
    }

    IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role);
}
