/*
 * Turns each loaded workbench recipe into an immutable, display-ready snapshot for JEI. createAll
 * walks RecipeLoader's recipes, and create applies RecipeMultipliers, then resolves the output,
 * each ingredient's candidate stacks and the required blueprint. The results are then sorted. An
 * ingredient that resolves to nothing still gets a slot, holding a placeholder stack and flagged
 * missing, so slot positions keep the recipe's ingredient order. sameContent compares two
 * snapshots stack by stack.
 */
package com.u888.OPDHcore.compat;

import com.u888.OPDHcore.item.BlueprintItems;
import com.u888.OPDHcore.recipe.BlueprintMap;
import com.u888.OPDHcore.recipe.MaterialGroups;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.RecipeMultipliers;
import com.u888.OPDHcore.recipe.WorkbenchCrafting;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Описание одного рецепта верстака для JEI. */
public final class WorkbenchJeiRecipe {
    /**
     * One ingredient position: the recipe ingredient it came from, the stacks to cycle through,
     * and whether nothing resolved, in which case stacks holds only the placeholder.
     */
    public record Slot(WorkbenchRecipe.Ingredient source, List<ItemStack> stacks, boolean missing) {
    }

    /**
     * Holds the multiplier-adjusted recipe, not the loaded one, so recipe() and id() reflect the
     * adjusted values.
     */
    private final WorkbenchRecipe recipe;
    private final Optional<WorkbenchRecipe.BlueprintType> blueprint;
    private final ItemStack blueprintStack;
    private final ItemStack output;
    private final List<Slot> slots;

    private WorkbenchJeiRecipe(WorkbenchRecipe recipe, Optional<WorkbenchRecipe.BlueprintType> blueprint,
            ItemStack blueprintStack, ItemStack output, List<Slot> slots) {
        this.recipe = recipe;
        this.blueprint = blueprint;
        this.blueprintStack = blueprintStack;
        this.output = output;
        this.slots = slots;
    }

    public WorkbenchRecipe recipe() {
        return recipe;
    }

    public ResourceLocation id() {
        return recipe.id();
    }

    public Optional<WorkbenchRecipe.BlueprintType> blueprint() {
        return blueprint;
    }

    public ItemStack blueprintStack() {
        return blueprintStack;
    }

    public ItemStack output() {
        return output;
    }

    public List<Slot> slots() {
        return slots;
    }

    /**
     * Recipes for which create returns null are skipped. The list is ordered by lower-cased
     * category, then by id string, so categories that differ only in case sort together.
     */
    public static List<WorkbenchJeiRecipe> createAll() {
        List<WorkbenchJeiRecipe> result = new ArrayList<>();
        for (WorkbenchRecipe base : RecipeLoader.getRecipes().values()) {
            WorkbenchJeiRecipe created = create(base);
            if (created != null) {
                result.add(created);
            }
        }
        result.sort(Comparator.comparing((WorkbenchJeiRecipe r) -> r.recipe.category().toLowerCase(Locale.ROOT))
                .thenComparing(r -> r.recipe.id().toString()));
        return result;
    }

    private static WorkbenchJeiRecipe create(WorkbenchRecipe base) {
        // Multipliers are applied first so that every count shown below comes from the adjusted
        // recipe.
        WorkbenchRecipe effective = RecipeMultipliers.effective(base);
        ItemStack output = WorkbenchCrafting.prototype(effective.output());
        // A prototype that fails the m_41619_ check leaves nothing to show, so the whole recipe is
        // left out.
        if (output.m_41619_()) {
            return null;
        }
        // The count is set from the effective output, e.g. an adjusted count of 4 replaces
        // whatever count the prototype carried.
        output.m_41764_(effective.output().count());

        List<Slot> slots = new ArrayList<>(effective.ingredients().size());
        for (WorkbenchRecipe.Ingredient ingredient : effective.ingredients()) {
            List<ItemStack> stacks = candidates(ingredient);
            boolean missing = stacks.isEmpty();
            // An unresolvable ingredient keeps its slot with an Items.f_42127_ stack of the
            // required count; the category renders such slots without registering them as inputs.
            if (missing) {
                stacks.add(new ItemStack(Items.f_42127_, ingredient.count()));
            }
            slots.add(new Slot(ingredient, List.copyOf(stacks), missing));
        }

        Optional<WorkbenchRecipe.BlueprintType> blueprint = BlueprintMap.required(effective);
        // With no blueprint the stack is ItemStack.f_41583_, which the category tests with
        // m_41619_ to decide whether to add a blueprint slot.
        ItemStack blueprintStack = blueprint.map(BlueprintItems::stackOf).orElse(ItemStack.f_41583_);
        return new WorkbenchJeiRecipe(effective, blueprint, blueprintStack, output, List.copyOf(slots));
    }

    /**
     * Returns a mutable list so create can append the placeholder, and every candidate carries the
     * ingredient's count. An empty list results from an unparsable id, an unregistered item or
     * Items.f_41852_, absent tags, an empty tag or group, or an unhandled type.
     */
    private static List<ItemStack> candidates(WorkbenchRecipe.Ingredient ingredient) {
        List<ItemStack> stacks = new ArrayList<>();
        int count = ingredient.count();
        switch (ingredient.type()) {
            case ITEM -> {
                ResourceLocation id = ResourceLocation.m_135820_(ingredient.value());
                Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
                if (item != null && item != Items.f_41852_) {
                    stacks.add(new ItemStack(item, count));
                }
            }
            case TAG -> {
                ResourceLocation id = ResourceLocation.m_135820_(ingredient.value());
                if (id != null && ForgeRegistries.ITEMS.tags() != null) {
                    ForgeRegistries.ITEMS.tags().getTag(TagKey.m_203882_(Registries.f_256913_, id))
                            .forEach(entry -> stacks.add(new ItemStack(entry, count)));
                }
            }
            case GROUP -> MaterialGroups.resolve(ingredient.value())
                    .forEach(entry -> stacks.add(new ItemStack(entry, count)));
            default -> {
            }
        }
        return stacks;
    }

    /** Сравнение содержимого (ItemStack не переопределяет equals, поэтому стеки сравниваются поэлементно). */
    public boolean sameContent(WorkbenchJeiRecipe other) {
        // Cheap whole-value checks come first; the slot loop runs only when recipe, blueprint
        // type, output and slot count all agree.
        if (other == null || !recipe.equals(other.recipe) || !blueprint.equals(other.blueprint)
                || !ItemStack.m_41728_(output, other.output) || slots.size() != other.slots.size()) {
            return false;
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot a = slots.get(i);
            Slot b = other.slots.get(i);
            if (a.missing() != b.missing() || !sameStacks(a.stacks(), b.stacks())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Order matters: the same stacks in a different order count as different.
     */
    private static boolean sameStacks(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!ItemStack.m_41728_(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }
}
