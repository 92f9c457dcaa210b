package com.u888.OPDHcore.recipe;

import com.u888.OPDHcore.config.OpdhConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Applies the admin multipliers from the Forge config to workbench
 * recipes. The JSON files store the base values; effective() produces the
 * amounts actually crafted. Ingredient counts never drop below 1 and an
 * unreadable config value counts as multiplier 1. Values set through
 * setRemote() take precedence over the local config.
 */
public final class RecipeMultipliers {
    private static final String AMMO = "ammo";
    private static final String MELEE = "melee";

    /** Multiplier set that can be written to and read from the network. */
    public record Settings(double ingredient, double ammo, double melee, double misc, double output,
                           boolean minigame) {

        static Settings fromConfig() {
            return new Settings(get(OpdhConfig.INGREDIENT_MULTIPLIER),
                    get(OpdhConfig.AMMO_MULTIPLIER), get(OpdhConfig.MELEE_MULTIPLIER),
                    get(OpdhConfig.MISC_MULTIPLIER), get(OpdhConfig.OUTPUT_MULTIPLIER),
                    minigameFromConfig());
        }

        /**
         * The field order must match read(): five doubles, then the boolean.
         */
        public void write(FriendlyByteBuf buf) {
            buf.writeDouble(ingredient);
            buf.writeDouble(ammo);
            buf.writeDouble(melee);
            buf.writeDouble(misc);
            buf.writeDouble(output);
            buf.writeBoolean(minigame);
        }

        public static Settings read(FriendlyByteBuf buf) {
            return new Settings(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readBoolean());
        }
    }

    /**
     * This stays null until setRemote is called. Passing null falls back to the local config.
     */
    private static volatile Settings remote;

    private RecipeMultipliers() {
    }

    /** The values effective() uses: the remote set if present, the config otherwise. */
    public static Settings current() {
        // The field is read once into a local, so a concurrent setRemote cannot change the value
        // between the null check and the return.
        Settings synced = remote;
        return synced != null ? synced : Settings.fromConfig();
    }

    /** Replaces the local config values for all calculations. */
    public static void setRemote(Settings settings) {
        remote = settings;
    }

    /** Rounded count scaling that never goes below 1. */
    public static int scale(int count, double multiplier) {
        double scaled = count * multiplier;
        // The negated comparison also catches NaN, so NaN, zero and negative products all give 1.
        if (!(scaled > 0.0)) {
            return 1;
        }
        // The product is rounded half up and capped at Integer.MAX_VALUE. Examples: 3 × 0.5 = 1.5
        // gives 2; 1 × 0.2 rounds to 0 and is raised to 1.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(1L, Math.round(scaled)));
    }

    public static double ingredientMultiplier(String category) {
        // A null category becomes "" and falls through to misc. Matching ignores case.
        String key = category == null ? "" : category.toLowerCase(Locale.ROOT);
        Settings settings = current();
        double categoryValue = switch (key) {
            case AMMO -> settings.ammo();
            case MELEE -> settings.melee();
            default -> settings.misc();
        };
        // The global and category factors multiply, for example ingredient 2.0 × ammo 1.5 = 3.0.
        return settings.ingredient() * categoryValue;
    }

    public static int outputCount(WorkbenchRecipe recipe) {
        return scale(recipe.output().count(), current().output());
    }

    /** An admin switch may disable crafting minigames. */
    public static boolean minigameActive(WorkbenchRecipe recipe) {
        return recipe.minigame().type() != WorkbenchRecipe.MinigameType.NONE
                && minigameEnabled();
    }

    public static boolean minigameEnabled() {
        return current().minigame();
    }

    private static boolean minigameFromConfig() {
        try {
            return OpdhConfig.MINIGAME_ENABLED.get();
        } catch (IllegalStateException e) {
            // When the switch cannot be read, minigames stay on.
            return true;
        }
    }

    /**
     * Returns the recipe with ingredient counts and output amount multiplied.
     * Ingredients that would drop to 0 stay at 1. The id is kept. Minigames
     * survive unless a config switch disables them.
     */
    public static WorkbenchRecipe effective(WorkbenchRecipe recipe) {
        double ingredientFactor = ingredientMultiplier(recipe.category());
        List<WorkbenchRecipe.Ingredient> ingredients = new ArrayList<>(recipe.ingredients().size());
        for (WorkbenchRecipe.Ingredient ingredient : recipe.ingredients()) {
            ingredients.add(new WorkbenchRecipe.Ingredient(ingredient.type(), ingredient.value(),
                    scale(ingredient.count(), ingredientFactor)));
        }
        WorkbenchRecipe.Output output = new WorkbenchRecipe.Output(recipe.output().type(),
                recipe.output().id(), outputCount(recipe), recipe.output().nbt());
        WorkbenchRecipe.Minigame minigame = minigameActive(recipe)
                ? recipe.minigame() : WorkbenchRecipe.Minigame.NONE;
        // List.copyOf makes the ingredient list of the returned recipe immutable.
        return new WorkbenchRecipe(recipe.id(), recipe.category(), output, List.copyOf(ingredients),
                recipe.blueprint(), minigame);
    }

    /**
     * A multiplier value that cannot be read yet (config not loaded) counts
     * as 1 instead of breaking crafting.
     */
    private static double get(ForgeConfigSpec.DoubleValue value) {
        try {
            return value.get();
        } catch (IllegalStateException e) {
            return 1.0;
        }
    }
}
