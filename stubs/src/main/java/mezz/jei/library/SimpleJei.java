// Stand-in for JEI's runtime (stub-only): runs plugins, keeps categories, recipes per type, catalysts and info
// pages, lays recipes out through a recording builder, and lets hideRecipes/addRecipes change what is visible.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class SimpleJei implements IJeiRuntime, IJeiHelpers, IGuiHelper, IRecipeManager {

    /** An ingredient info page added with addIngredientInfo. */
    public record InfoPage(Object ingredient, IIngredientType<?> type, List<Component> lines) {
    }

    /** A drawable of fixed size; drawing is a no-op. kind is "blank", "item" or "arrow". */
    public record Drawable(String kind, int width, int height, ItemStack stack) implements IDrawable {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        /**
         * Drawing does nothing here, whereas JEI's drawables render their texture or item at the
         * given offset.
         */
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }
    }

    /** One slot recorded by a layout: x position (-1 for invisible) and stacks; backgrounds and tooltips are not drawn. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        private final int x;
        private final List<ItemStack> stacks = new ArrayList<>();

        Slot(int x) {
            this.x = x;
        }

        @Override
        public List<ItemStack> getItemStacks() {
            return Collections.unmodifiableList(stacks);
        }

        public int x() {
            return x;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> list) {
            stacks.addAll(list);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack);
            return this;
        }

        /**
         * Both background setters only return this and draw nothing, while JEI draws the chosen
         * background behind the slot.
         */
        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            return this;
        }

        /**
         * The callback is dropped and never run here, whereas JEI keeps it and calls it when the
         * slot's tooltip is built.
         */
        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            return this;
        }
    }

    /** The recording layout builder: every addSlot / addInvisibleIngredients call becomes a Slot. */
    public static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        private final List<Slot> slots = new ArrayList<>();

        /**
         * Only x is recorded; the role and y are dropped, while JEI keeps both role and position
         * for every slot it lays out.
         */
        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(x);
            slots.add(slot);
            return slot;
        }

        @Override
        public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) {
            Slot slot = new Slot(-1);
            slots.add(slot);
            return slot;
        }

        public List<Slot> slots() {
            return Collections.unmodifiableList(slots);
        }
    }

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, Set<Object>> hidden = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    private final List<InfoPage> infoPages = new ArrayList<>();

    /** Creates the plugin of a class marked with @JeiPlugin, as JEI does, through its no-argument constructor. */
    public static IModPlugin instantiate(Class<?> pluginClass) {
        if (!pluginClass.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(pluginClass)) {
            throw new IllegalArgumentException(pluginClass + " is not a @JeiPlugin IModPlugin");
        }
        try {
            return (IModPlugin) pluginClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create JEI plugin " + pluginClass.getName(), e);
        }
    }

    /** Runs the registration steps of every plugin in order, then hands each the runtime. */
    public void start(List<? extends IModPlugin> newPlugins) {
        plugins.addAll(newPlugins);
        IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... list) {
                for (IRecipeCategory<?> category : list) {
                    if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                        throw new IllegalArgumentException("duplicate recipe category " + category.getRecipeType());
                    }
                    recipes.put(category.getRecipeType(), new ArrayList<>());
                }
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return SimpleJei.this;
            }
        };
        IRecipeRegistration recipeRegistration = new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                SimpleJei.this.addRecipes(recipeType, list);
            }

            @Override
            public <T> void addIngredientInfo(T ingredient, IIngredientType<T> type, Component... lines) {
                infoPages.add(new InfoPage(ingredient, type, List.of(lines)));
            }
        };
        IRecipeCatalystRegistration catalystRegistration = (stack, types) -> {
            for (RecipeType<?> type : types) {
                requireCategory(type);
                catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(stack);
            }
        };
        for (IModPlugin plugin : newPlugins) {
            plugin.registerCategories(categoryRegistration);
        }
        for (IModPlugin plugin : newPlugins) {
            plugin.registerRecipes(recipeRegistration);
        }
        for (IModPlugin plugin : newPlugins) {
            plugin.registerRecipeCatalysts(catalystRegistration);
        }
        for (IModPlugin plugin : newPlugins) {
            plugin.onRuntimeAvailable(this);
        }
    }

    public Collection<IRecipeCategory<?>> getCategories() {
        return Collections.unmodifiableCollection(categories.values());
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(RecipeType<T> type) {
        return (IRecipeCategory<T>) categories.get(type);
    }

    /** The recipes of a type that are shown: every added recipe that is not hidden, in order. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        Set<Object> hiddenOfType = hidden.getOrDefault(type, Set.of());
        List<T> visible = new ArrayList<>();
        for (Object recipe : recipes.getOrDefault(type, List.of())) {
            if (!hiddenOfType.contains(recipe)) {
                visible.add((T) recipe);
            }
        }
        return visible;
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return Collections.unmodifiableList(catalysts.getOrDefault(type, List.of()));
    }

    public List<InfoPage> getInfoPages() {
        return Collections.unmodifiableList(infoPages);
    }

    /** Lays one recipe out through its category's setRecipe and returns the recorded slots. */
    public <T> Layout layout(RecipeType<T> type, T recipe) {
        Layout layout = new Layout();
        // The focus group passed to setRecipe is always empty here, whereas JEI passes the
        // ingredients the viewer is currently focused on, so layouts that change with focus are
        // only ever tried unfocused.
        requireCategory(type).setRecipe(layout, recipe, IFocusGroup.EMPTY);
        return layout;
    }

    private <T> IRecipeCategory<T> requireCategory(RecipeType<T> type) {
        IRecipeCategory<T> category = getCategory(type);
        if (category == null) {
            throw new IllegalStateException("no recipe category for " + type);
        }
        return category;
    }

    // IRecipeManager

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        requireCategory(recipeType);
        List<Object> all = recipes.get(recipeType);
        Set<Object> hiddenOfType = hidden.get(recipeType);
        for (T recipe : list) {
            if (hiddenOfType != null && hiddenOfType.remove(recipe)) {
                continue;
            }
            all.add(recipe);
        }
    }

    @Override
    public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> list) {
        requireCategory(recipeType);
        hidden.computeIfAbsent(recipeType, t -> Collections.newSetFromMap(new IdentityHashMap<>())).addAll(list);
    }

    // IJeiRuntime / IJeiHelpers

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    // IGuiHelper

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable("blank", width, height, ItemStack.f_41583_);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable("item", 16, 16, stack);
    }

    @Override
    public IDrawable getRecipeArrow() {
        return new Drawable("arrow", 24, 17, ItemStack.f_41583_);
    }

    @Override
    public String toString() {
        return "SimpleJei" + Arrays.asList(categories.keySet().toArray());
    }
}
