// Stand-in for Minecraft's ShapelessRecipe, reduced to its id and result (what other code reads of it).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;

    public ShapelessRecipe(ResourceLocation id, ItemStack result) {
        this.id = id;
        this.result = result;
    }

    /**
     * Never matches here and the serializer is null, while Minecraft's ShapelessRecipe compares
     * the grid with its ingredients.
     */
    public boolean m_5818_(Container container, Level level) { return false; }

    public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }

    public boolean m_8004_(int width, int height) { return true; }

    public ItemStack m_8043_(RegistryAccess access) { return result; }

    public ResourceLocation m_6423_() { return id; }

    public RecipeSerializer<?> m_7707_() { return null; }

    public CraftingBookCategory m_245232_() { return CraftingBookCategory.MISC; }
}
