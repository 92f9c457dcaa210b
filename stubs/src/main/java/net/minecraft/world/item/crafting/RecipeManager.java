// Stand-in for Minecraft's RecipeManager: recipes by id, replaceable as a whole.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() {
        return List.copyOf(byName.values());
    }

    /** replaceRecipes */
    public void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<ResourceLocation, Recipe<?>> next = new LinkedHashMap<>();
        // A repeated id keeps the later recipe here, while Minecraft's replaceRecipes throws on a
        // duplicate id.
        recipes.forEach(recipe -> next.put(recipe.m_6423_(), recipe));
        byName = next;
    }

    /** The first crafting recipe that matches the grid. */
    public Optional<CraftingRecipe> getCraftingRecipeFor(Container grid, Level level) {
        return byName.values().stream().filter(r -> r instanceof CraftingRecipe).map(r -> (CraftingRecipe) r)
                .filter(r -> r.m_5818_(grid, level)).findFirst();
    }
}
