/*
 * Registers one recipe serializer, gun_skin_swap, under opdhcore; register must receive the mod
 * event bus for it to exist.
 */
package com.u888.OPDHcore.core.init;

import com.u888.OPDHcore.recipe.GunSkinSwapRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RecipeSerializerInit {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "opdhcore");

    /**
     * The serializer holds no ingredient data and builds each recipe through the constructor
     * reference, so all matching is left to GunSkinSwapRecipe.
     */
    public static final RegistryObject<RecipeSerializer<GunSkinSwapRecipe>> GUN_SKIN_SWAP =
            SERIALIZERS.register("gun_skin_swap", () -> new SimpleCraftingRecipeSerializer<>(GunSkinSwapRecipe::new));

    public static void register(IEventBus eventBus) {
        SERIALIZERS.register(eventBus);
    }
}
