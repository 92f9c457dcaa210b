// Stand-in for Minecraft's ReloadableServerResources.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
    private final RecipeManager recipes;

    public ReloadableServerResources(RecipeManager recipes) {
        this.recipes = recipes;
    }

    /** getRecipeManager */
    public RecipeManager m_206887_() {
        return recipes;
    }
}
