/*
 * Lays out WorkbenchJeiRecipe snapshots in JEI. setRecipe places up to fifteen ingredient slots in
 * a five-column grid on the left, the output beside an arrow on the right, and a blueprint slot
 * under the output when one is required. draw then paints the arrow and up to three text lines
 * below the grid, naming the blueprint, the category and the minigame rounds, each cut to the
 * panel width. Grid and panel sizes derive from SLOT and COLUMNS, while the arrow, output and
 * blueprint positions are fixed numbers that assume the default grid.
 */
package com.u888.OPDHcore.compat;

import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import java.util.List;
import java.util.Locale;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** JEI-категория рецептов верстака. */
public class WorkbenchRecipeCategory implements IRecipeCategory<WorkbenchJeiRecipe> {
    /**
     * Recipe type keyed opdhcore:workbench, carrying WorkbenchJeiRecipe as its recipe class.
     */
    public static final RecipeType<WorkbenchJeiRecipe> TYPE =
            RecipeType.create("opdhcore", "workbench", WorkbenchJeiRecipe.class);

    private static final int SLOT = 18;
    private static final int COLUMNS = 5;
    /**
     * Three full rows of COLUMNS; ingredients beyond this count get no grid cell.
     */
    private static final int MAX_VISIBLE = 15;
    private static final int GRID_H = SLOT * 3;
    /**
     * 156 pixels: the 90-pixel grid plus 66 for the arrow, the output and the blueprint.
     */
    private static final int WIDTH = SLOT * COLUMNS + 66;
    /**
     * 86 pixels: the 54-pixel grid plus room for the text lines below it.
     */
    private static final int HEIGHT = GRID_H + 32;
    // Правая часть: стрелка, выход сразу за ней, под выходом — чертёж.
    private static final int ARROW_X = 96;
    private static final int ARROW_Y = 18;
    private static final int OUTPUT_X = 128;
    private static final int OUTPUT_Y = 14;
    private static final int BLUEPRINT_X = OUTPUT_X + 1;
    private static final int BLUEPRINT_Y = OUTPUT_Y + 22;
    private static final int TEXT_X = 0;
    /**
     * Text starts 4 pixels under the grid at y 58, so lines fall at 58, 67 and 76.
     */
    private static final int TEXT_Y = GRID_H + 4;
    private static final int TEXT_STEP = 9;
    private static final int TEXT_COLOR = 0xFF404040;

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable arrow;

    /**
     * The background is a blank WIDTH by HEIGHT area; all visuals come from the slots and from
     * draw.
     */
    public WorkbenchRecipeCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ItemInit.WORKBENCH_ITEM.get()));
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<WorkbenchJeiRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("jei.opdhcore.category.workbench");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public ResourceLocation getRegistryName(WorkbenchJeiRecipe recipe) {
        return recipe.id();
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, WorkbenchJeiRecipe recipe, IFocusGroup focuses) {
        List<WorkbenchJeiRecipe.Slot> slots = recipe.slots();
        int visible = Math.min(slots.size(), MAX_VISIBLE);
        // Ceiling division with a floor of one row. For example, 7 slots give 2 rows and offsetY
        // (54 - 36) / 2 = 9, while zero slots still center one row at offsetY 18.
        int rows = Math.max(1, (visible + COLUMNS - 1) / COLUMNS);
        // Рецепты с малым числом строк выравниваем вертикально по центру сетки 3x5.
        int offsetY = (GRID_H - rows * SLOT) / 2;

        for (int i = 0; i < slots.size(); i++) {
            WorkbenchJeiRecipe.Slot slot = slots.get(i);
            // Slots past MAX_VISIBLE are added as invisible inputs, so JEI lookups by those items
            // still reach the recipe even though nothing is drawn for them.
            if (i >= MAX_VISIBLE) {
                builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).addItemStacks(slot.stacks());
                continue;
            }
            // Row-major placement: index 6 lands at x 19 and y offsetY + 19.
            int x = 1 + (i % COLUMNS) * SLOT;
            int y = offsetY + 1 + (i / COLUMNS) * SLOT;
            // A missing ingredient only shows its placeholder, so it is not registered as an
            // input.
            RecipeIngredientRole role = slot.missing() ? RecipeIngredientRole.RENDER_ONLY : RecipeIngredientRole.INPUT;
            IRecipeSlotBuilder slotBuilder = builder.addSlot(role, x, y);
            slotBuilder.setStandardSlotBackground();
            slotBuilder.addItemStacks(slot.stacks());
            // Captures this iteration's slot. Tag and group ingredients get a gray line naming
            // their value, and plain items add nothing.
            slotBuilder.addRichTooltipCallback((view, tooltip) -> {
                var source = slot.source();
                switch (source.type()) {
                    case TAG -> tooltip.add(Component
                            .m_237110_("gui.opdhcore.ingredient.tag", source.value())
                            .m_130940_(ChatFormatting.GRAY));
                    case GROUP -> tooltip.add(Component
                            .m_237110_("gui.opdhcore.ingredient.group", source.value())
                            .m_130940_(ChatFormatting.GRAY));
                    default -> {
                    }
                }
            });
        }

        IRecipeSlotBuilder output = builder.addOutputSlot(OUTPUT_X, OUTPUT_Y);
        output.setOutputSlotBackground();
        output.addItemStack(recipe.output());

        // Shown only when a blueprint is required, and marked as a catalyst rather than an input.
        if (!recipe.blueprintStack().m_41619_()) {
            IRecipeSlotBuilder blueprint = builder.addSlot(RecipeIngredientRole.CATALYST, BLUEPRINT_X, BLUEPRINT_Y);
            blueprint.setStandardSlotBackground();
            blueprint.addItemStack(recipe.blueprintStack());
            blueprint.addRichTooltipCallback((view, tooltip) -> tooltip.add(
                    Component.m_237115_("jei.opdhcore.workbench.blueprint_required")
                            .m_130940_(ChatFormatting.GOLD)));
        }
    }

    @Override
    public void draw(WorkbenchJeiRecipe recipe, IRecipeSlotsView slotsView, GuiGraphics graphics,
            double mouseX, double mouseY) {
        arrow.draw(graphics, ARROW_X, ARROW_Y);

        Font font = Minecraft.m_91087_().f_91062_;
        // The counter advances after each drawn line; the minigame line comes last and leaves it
        // unchanged.
        int line = 0;
        Component blueprintName = recipe.blueprintStack().m_41619_()
                ? Component.m_237115_("gui.opdhcore.blueprint.none")
                : recipe.blueprintStack().m_41786_();
        drawLine(graphics, font, Component.m_237110_("jei.opdhcore.workbench.blueprint", blueprintName), line++);
        drawLine(graphics, font, Component.m_237110_("jei.opdhcore.workbench.category",
                categoryLabel(recipe.recipe().category())), line++);

        WorkbenchRecipe.Minigame minigame = recipe.recipe().minigame();
        // Recipes whose MinigameType is NONE get only two lines.
        if (minigame.type() != WorkbenchRecipe.MinigameType.NONE) {
            drawLine(graphics, font, Component.m_237110_("gui.opdhcore.minigame.info", minigame.rounds()), line);
        }
    }

    private static void drawLine(GuiGraphics graphics, Font font, Component text, int line) {
        graphics.m_280614_(font, fit(font, text, WIDTH), TEXT_X, TEXT_Y + line * TEXT_STEP, TEXT_COLOR, false);
    }

    /**
     * Wider text is cut to width minus the ellipsis width through m_92834_ and rebuilt as a
     * literal ending in "...". getString flattens it, so any styling is dropped.
     */
    private static Component fit(Font font, Component text, int width) {
        if (font.m_92852_(text) <= width) {
            return text;
        }
        String ellipsis = "...";
        return Component.m_237113_(font.m_92834_(text.getString(), width - font.m_92895_(ellipsis)) + ellipsis);
    }

    /**
     * Looks up category.opdhcore.<lower-cased key>. If m_118936_ reports no such key, it falls
     * back to the raw key with its first letter upper-cased, e.g. tools becomes Tools, and an
     * empty key stays empty.
     */
    private static String categoryLabel(String key) {
        String translation = "category.opdhcore." + key.toLowerCase(Locale.ROOT);
        if (I18n.m_118936_(translation)) {
            return I18n.m_118938_(translation);
        }
        return key.isEmpty() ? key : key.substring(0, 1).toUpperCase(Locale.ROOT)
                + key.substring(1);
    }
}
