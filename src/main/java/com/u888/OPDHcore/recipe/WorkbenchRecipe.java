/*
 * Holds one workbench recipe as immutable data: the output to build, ingredients matched by item,
 * tag or group, an optional required blueprint type and minigame settings.
 */
package com.u888.OPDHcore.recipe;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public record WorkbenchRecipe(
    ResourceLocation id,
    String category,
    Output output,
    List<Ingredient> ingredients,
    Optional<BlueprintType> blueprint,
    Minigame minigame
) {

    public enum OutputType {
        ITEM, TACZ_AMMO, TACZ_GUN, TACZ_ATTACHMENT
    }

    /**
     * Declaration order matters: allocation sorts ingredients by this enum's order, so ITEM
     * ingredients claim inventory before TAG ones, and TAG before GROUP.
     */
    public enum IngredientType {
        /** An item id, e.g. minecraft:iron_ingot. */
        ITEM,
        /** An item tag id. */
        TAG,
        /** A material group resolved by MaterialGroups. */
        GROUP
    }

    public enum BlueprintType {
        PISTOL, RIFLE, SHOTGUN, SMG, SNIPER
    }

    public enum MinigameType {
        NONE, TIMING
    }

    public record Output(OutputType type, ResourceLocation id, int count, CompoundTag nbt) {

        /**
         * Leaves nbt null, which prototype treats as nothing extra to merge.
         */
        public Output(OutputType type, ResourceLocation id, int count) {
            this(type, id, count, null);
        }
    }

    public record Ingredient(IngredientType type, String value, int count) {}

    public record Minigame(MinigameType type, int rounds, double speed, double zoneWidth) {

        /**
         * Shared value for recipes without a minigame, with every numeric setting zero.
         */
        public static final Minigame NONE = new Minigame(MinigameType.NONE, 0, 0, 0);
    }
}
