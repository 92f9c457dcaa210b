package com.u888.OPDHcore.recipe;

import com.u888.OPDHcore.item.BlueprintItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Validates and executes a crafting recipe: checks the blueprint, allocates ingredients once in a
 * per-kind priority order (most-specific claims first), then hands out output.
 */
public final class WorkbenchCrafting {

    // NBT keys that mark which tacz ammo / gun / attachment an output carrier item represents.
    private static final String AMMO_ID_TAG = "AmmoId";
    private static final String GUN_ID_TAG = "GunId";
    private static final String ATTACHMENT_ID_TAG = "AttachmentId";

    private WorkbenchCrafting() {}

    public enum Result {
        OK("message.opdhcore.craft.ok"),
        UNKNOWN_RECIPE("message.opdhcore.craft.unknown_recipe"),
        MISSING_BLUEPRINT("message.opdhcore.craft.missing_blueprint"),
        MISSING_MATERIALS("message.opdhcore.craft.missing_materials"),
        INVALID_OUTPUT("message.opdhcore.craft.invalid_output");

        private final String translationKey;

        Result(String translationKey) {
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return translationKey;
        }
    }

    /**
     * Runs the same preparation as craft, so a check result matches what craft would do against
     * the same inventory.
     */
    public static Result check(ServerPlayer player, ItemStack blueprint, ResourceLocation recipeId) {
        return prepare(player, blueprint, recipeId).result();
    }

    /**
     * Try to craft the recipe. On success, the recipe's ingredients are consumed from the player's inventory
     * and the output is given to the player. A positive {@code refundPercent} returns that share of each
     * ingredient to the player as loose items.
     */
    public static Result craft(ServerPlayer player, ItemStack blueprint, ResourceLocation recipeId, int refundPercent) {
        // Everything is validated before anything is consumed, so a failing craft leaves the
        // inventory untouched. Non-OK results carry a null recipe and plan and return here before
        // either is used.
        Prepared prepared = prepare(player, blueprint, recipeId);
        if (prepared.result() != Result.OK) {
            return prepared.result();
        }
        Inventory inventory = player.m_150109_();
        Plan plan = prepared.plan();
        int[] taken = plan.taken();
        // Consumes exactly the per-slot counts the plan reserved, so no slot is charged twice
        // across ingredients.
        for (int slot = 0; slot < taken.length; slot++) {
            if (taken[slot] > 0) {
                inventory.f_35974_.get(slot).m_41774_(taken[slot]);
            }
        }
        inventory.m_6596_();
        prepared.output().forEach(stack -> ItemHandlerHelper.giveItemToPlayer(player, stack));
        // Runs after consumption, using the samples recorded in the plan, so a slot that has since
        // been emptied can still be refunded.
        if (refundPercent > 0) {
            refund(player, plan, prepared.recipe().ingredients(), refundPercent);
        }
        return Result.OK;
    }

    private record Prepared(Result result, WorkbenchRecipe recipe, List<ItemStack> output, Plan plan) {}

    /**
     * Order: recipe lookup, blueprint, output, then materials. The first failure wins, so a recipe
     * with both a wrong blueprint and missing materials reports MISSING_BLUEPRINT.
     */
    private static Prepared prepare(ServerPlayer player, ItemStack blueprint, ResourceLocation recipeId) {
        WorkbenchRecipe base = RecipeLoader.getRecipes().get(recipeId);
        if (base == null) {
            return failed(Result.UNKNOWN_RECIPE);
        }
        // Apply the runtime multipliers to the loaded recipe.
        WorkbenchRecipe recipe = RecipeMultipliers.effective(base);

        Optional<WorkbenchRecipe.BlueprintType> required = BlueprintMap.required(recipe);
        // With no required type, any blueprint stack, including an empty one, passes.
        if (required.isPresent() && required.get() != BlueprintItems.typeOf(blueprint)) {
            return failed(Result.MISSING_BLUEPRINT);
        }

        // An unregistered carrier item or a count of zero or less yields no stacks and fails as
        // INVALID_OUTPUT.
        List<ItemStack> output = buildOutput(recipe.output());
        if (output.isEmpty()) {
            return failed(Result.INVALID_OUTPUT);
        }

        Plan plan = allocate(player.m_150109_(), recipe.ingredients());
        if (!plan.complete(recipe.ingredients())) {
            return failed(Result.MISSING_MATERIALS);
        }
        return new Prepared(Result.OK, recipe, output, plan);
    }

    private static Prepared failed(Result result) {
        return new Prepared(result, null, List.of(), null);
    }

    /** Give back {@code percent}% of each ingredient as loose items (rounded, capped at the ingredient's count). */
    private static void refund(ServerPlayer player, Plan plan, List<WorkbenchRecipe.Ingredient> ingredients,
                               int percent) {
        for (int i = 0; i < ingredients.size(); i++) {
            // Percent is capped at 100 and rounded half up, e.g. count 3 at 50% gives 1.5, which
            // rounds to 2.
            long scaled = Math.round(ingredients.get(i).count() * Math.min(100, percent) / 100.0);
            int left = (int) Math.min(scaled, ingredients.get(i).count());
            // Takes are walked in allocation order, so the refund favours the slots claimed first
            // for this ingredient.
            for (Take take : plan.takes()) {
                if (left <= 0) {
                    break;
                }
                if (take.ingredient() == i) {
                    int give = Math.min(left, take.amount());
                    giveCount(player, take.sample(), give);
                    left -= give;
                }
            }
        }
    }

    /** Give a (possibly >max-stack) count of a sample back as several stacks, split at its max stack size. */
    private static void giveCount(ServerPlayer player, ItemStack sample, int count) {
        // A floor of 1 keeps the loop from never ending if the sample reports a max size of 0. For
        // example, 130 with max 64 gives 64, 64, 2.
        int maxSize = Math.max(1, sample.m_41741_());
        for (int left = count; left > 0; left -= maxSize) {
            ItemHandlerHelper.giveItemToPlayer(player, sample.m_255036_(Math.min(maxSize, left)));
        }
    }

    /** One inventory slot's contribution to one specific ingredient. */
    private record Take(int ingredient, ItemStack sample, int amount) {}

    /** Which inventory slots an allocation would consume, and how much of each ingredient it is met with. */
    private record Plan(int[] taken, int[] got, List<Take> takes) {
        /**
         * An ingredient with a count of 0 or less is always satisfied, and an empty ingredient
         * list is complete.
         */
        boolean complete(List<WorkbenchRecipe.Ingredient> ingredients) {
            for (int i = 0; i < got.length; i++) {
                if (got[i] < ingredients.get(i).count()) {
                    return false;
                }
            }
            return true;
        }
    }

    /** How much of each ingredient is currently held. */
    public static int[] allocated(Inventory inventory, List<WorkbenchRecipe.Ingredient> ingredients) {
        return allocate(inventory, ingredients).got();
    }

    /** How much of each ingredient is currently held, using pre-resolved matchers. */
    public static int[] allocated(Inventory inventory, List<WorkbenchRecipe.Ingredient> ingredients,
                                  List<Predicate<ItemStack>> matchers) {
        return allocate(inventory, ingredients, matchers).got();
    }

    private static Plan allocate(Inventory inventory, List<WorkbenchRecipe.Ingredient> ingredients) {
        List<Predicate<ItemStack>> matchers = new ArrayList<>(ingredients.size());
        for (WorkbenchRecipe.Ingredient ingredient : ingredients) {
            matchers.add(matcher(ingredient));
        }
        return allocate(inventory, ingredients, matchers);
    }

    /**
     * Pure allocation (counts only, nothing consumed). Process ingredients in a per-kind priority order —
     * ITEM > TAG > GROUP — so the most specific recipe ingredient claims items first; the slot (inventory)
     * order is just a tie-breaker within the same kind.
     */
    private static Plan allocate(Inventory inventory, List<WorkbenchRecipe.Ingredient> ingredients,
                                 List<Predicate<ItemStack>> matchers) {
        List<ItemStack> items = inventory.f_35974_;
        int[] taken = new int[items.size()];
        int[] got = new int[ingredients.size()];
        List<Take> takes = new ArrayList<>();

        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < ingredients.size(); i++) {
            order.add(i);
        }
        // List.sort is stable and the ordinal rank is fixed, so same-kind ingredients keep input order.
        order.sort(Comparator.comparing(idx -> ingredients.get(idx).type()));

        for (int index : order) {
            WorkbenchRecipe.Ingredient ingredient = ingredients.get(index);
            Predicate<ItemStack> matcher = matchers.get(index);
            int needed = ingredient.count();
            // Needed reaching 0 stops the scan, so an ingredient never takes more than its count.
            for (int i = 0; i < items.size() && needed > 0; i++) {
                ItemStack stack = items.get(i);
                // A slot already partly claimed by an earlier ingredient still offers its
                // remainder. For example, 10 iron with an ITEM need of 6 leaves 4 for a later TAG
                // ingredient.
                int available = stack.m_41613_() - taken[i];
                if (available > 0 && matcher.test(stack)) {
                    int take = Math.min(available, needed);
                    taken[i] += take;
                    got[index] += take;
                    needed -= take;
                    // A sample is kept per take so a refund can rebuild the item after
                    // consumption.
                    takes.add(new Take(index, stack.m_255036_(1), take));
                }
            }
        }
        return new Plan(taken, got, takes);
    }

    /** The match predicate for an ingredient (item / tag / group). */
    public static Predicate<ItemStack> matcher(WorkbenchRecipe.Ingredient ingredient) {
        return switch (ingredient.type()) {
            case ITEM -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ingredient.value()));
                yield stack -> stack.m_150930_(item);
            }
            case TAG -> {
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(ingredient.value()));
                yield stack -> stack.m_204117_(tag);
            }
            case GROUP -> {
                Set<Item> members = MaterialGroups.resolve(ingredient.value());
                yield stack -> members.contains(stack.m_41720_());
            }
        };
    }

    /**
     * A prototype stack for an output: the carrier item with the type-specific NBT id marker and any extra
     * NBT merged in. Empty if the carrier item is not registered.
     */
    public static ItemStack prototype(WorkbenchRecipe.Output output) {
        ResourceLocation itemId = RecipeLoader.carrierItem(output);
        // Checked first, so a missing carrier gives an empty stack rather than a stack of an
        // unregistered item.
        if (!ForgeRegistries.ITEMS.containsKey(itemId)) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(itemId));
        String key = switch (output.type()) {
            case TACZ_AMMO -> AMMO_ID_TAG;
            case TACZ_GUN -> GUN_ID_TAG;
            case TACZ_ATTACHMENT -> ATTACHMENT_ID_TAG;
            default -> null;
        };
        // ITEM outputs get no id marker; only the three tacz types do.
        if (key != null) {
            stack.m_41784_().m_128359_(key, output.id().toString());
        }
        // Extra NBT is applied after the id marker.
        if (output.nbt() != null) {
            stack.m_41784_().m_128391_(output.nbt());
        }
        return stack;
    }

    /** Build the output as one or more copies of the {@link #prototype}, split at its max stack size. */
    private static List<ItemStack> buildOutput(WorkbenchRecipe.Output output) {
        List<ItemStack> stacks = new ArrayList<>();
        ItemStack prototype = prototype(output);
        if (prototype.m_41619_()) {
            return stacks;
        }
        // The same floor of 1 as in giveCount guards the split loop against a max size of 0.
        int maxSize = Math.max(1, prototype.m_41741_());
        for (int left = output.count(); left > 0; left -= maxSize) {
            ItemStack stack = prototype.m_41777_();
            stack.m_41764_(Math.min(maxSize, left));
            stacks.add(stack);
        }
        return stacks;
    }
}
