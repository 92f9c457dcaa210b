// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: builds a recipe from its id and category alone.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String name = GsonHelper.m_13851_(json, "category", "misc").toUpperCase(Locale.ROOT);
        // An unknown category throws IllegalArgumentException from valueOf here, while Minecraft
        // falls back to MISC.
        return factory.create(id, CraftingBookCategory.valueOf(name));
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(ResourceLocation id, CraftingBookCategory category);
    }
}
