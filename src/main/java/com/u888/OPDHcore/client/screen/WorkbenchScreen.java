/*
 * Draws and drives a three-column workbench crafting screen: a category-tabbed, searchable recipe
 * list on the left, the chosen recipe's output, ingredients and blueprint need in the middle, and
 * a craft button above a minigame panel on the right. Recipes from RecipeLoader are sorted,
 * grouped into lowercase categories and filtered into the visible list. Selecting one resolves its
 * effective recipe and per-ingredient matchers, from which refreshStatus counts held and
 * allocatable items and decides whether the craft button is enabled. A fingerprint of the
 * inventory, blueprint slot and minigame flag, taken every tick, re-runs that status only when it
 * changes, and crafting sends just the recipe id and skip flag to the server. Geometry, wrapped
 * text and baked icon textures are caches that set-up, rebuild and selection clear and recompute,
 * and the GUI scale is clamped while open and restored on close.
 */
package com.u888.OPDHcore.client.screen;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.u888.OPDHcore.client.ClientMinigame;
import com.u888.OPDHcore.client.ReloadableScreen;
import com.u888.OPDHcore.config.OpdhClientConfig;
import com.u888.OPDHcore.item.BlueprintItems;
import com.u888.OPDHcore.menu.WorkbenchMenu;
import com.u888.OPDHcore.network.CraftPacket;
import com.u888.OPDHcore.network.OpdhNetwork;
import com.u888.OPDHcore.recipe.BlueprintMap;
import com.u888.OPDHcore.recipe.MaterialGroups;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.RecipeMultipliers;
import com.u888.OPDHcore.recipe.WorkbenchCrafting;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * Implements ReloadableScreen so a recipe reload can rebuild the recipe list, tab layout and
 * status in place through onRecipesReloaded instead of reopening the screen.
 */
public class WorkbenchScreen extends AbstractContainerScreen<WorkbenchMenu> implements ReloadableScreen {

    /**
     * Inclusive bounds that applyGuiScaleLimit clamps the window's GUI scale into while this
     * screen is open.
     */
    private static final int MIN_GUI_SCALE = 2;
    private static final int MAX_GUI_SCALE = 3;

    // Canvas 352 x 303
    private static final int WIDTH = 352;
    private static final int HEIGHT = 303;
    private static final int TOP = 18;
    /**
     * BOTTOM works out to 211, the shared lower edge of the recipe list, the blueprint strip and
     * the minigame panel.
     */
    private static final int BOTTOM = TOP + 193;
    private static final int LEFT_X = 7;
    private static final int LEFT_W = 120;
    /**
     * With WIDTH 352 this gives MID_X 131, RIGHT_X 283 and RIGHT_W 62, so the columns sit 4 px
     * apart inside 7 px side margins.
     */
    private static final int MID_X = LEFT_X + LEFT_W + 4;
    private static final int MID_W = 148;
    private static final int RIGHT_X = MID_X + MID_W + 4;
    private static final int RIGHT_W = WIDTH - 7 - RIGHT_X;

    private static final int TAB_H = 13;
    /**
     * Once this many rows exist, layout stops wrapping and further tabs keep extending the last
     * row to the right.
     */
    private static final int MAX_TAB_ROWS = 3;
    /**
     * Row pitches used both for drawing and for turning a pointer y into a row index.
     */
    private static final int LIST_ROW_H = 20;
    private static final int ING_ROW_H = 22;
    private static final int COUNT_W = 38;
    /**
     * Cap on distinct candidate names listed in a tag or group ingredient tooltip; the remainder
     * is reported as a count.
     */
    private static final int MAX_TOOLTIP_NAMES = 12;
    /**
     * The list rows give up SCROLL_W + 1 px of the left column to this scrollbar.
     */
    private static final int SCROLL_W = 6;

    /** Header band atop the middle column. */
    private static final int HEADER_H = 24;
    private static final int BLUEPRINT_H = 20;
    private static final int CRAFT_H = 20;
    private static final int SEARCH_H = 14;

    private static final int COLOR_PANEL = 0xFFC6C6C6;   // vanilla GUI panel fill
    private static final int COLOR_LIGHT = 0xFFFFFFFF;
    private static final int COLOR_SHADOW = 0xFF555555;  // vanilla drop shadow
    private static final int COLOR_BLACK = 0xFF000000;
    private static final int COLOR_INSET = 0xFF2B2B2B;   // recessed-well fill
    private static final int COLOR_ROW_HOVER = 0xFF3A3A3A;
    /**
     * Also used for the full-height scrollbar thumb when the list has nothing to scroll.
     */
    private static final int COLOR_ROW_SELECTED = 0xFF555555;
    private static final int COLOR_TAB = 0xFF8B8B8B;
    private static final int COLOR_TAB_ACTIVE = 0xFFDDDDDD;
    private static final int COLOR_TAB_HOVER = 0xFFAAAAAA;
    private static final int COLOR_LABEL = 0xFF404040;   // vanilla on-panel text (ink)
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFFAAAAAA;
    private static final int COLOR_OK = 0xFF55FF55;
    private static final int COLOR_BAD = 0xFFFF5555;

    // ----- Layout rectangles (screen-absolute when built in layout()) -----
    public record Rect(int x, int y, int w, int h) {
        /**
         * Half-open on the right and bottom, so two stacked rows never both claim their shared
         * boundary pixel.
         */
        boolean contains(double px, double py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    /**
     * Kept for the per-slot scans in refreshIfChanged and refreshStatus.
     */
    private final Inventory playerInv;

    /**
     * A null category marks the "all recipes" tab; rect is screen-absolute.
     */
    private record Tab(String category, Component label, Rect rect) {}



    /**
     * Owns one off-screen render target; releaseIcons is the only place these are destroyed.
     */
    private record Baked(TextureTarget target) {}

    /**
     * Display stack per recipe id, filled lazily by icon() and emptied by rebuild so reloaded
     * outputs are re-resolved.
     */
    private final Map<ResourceLocation, ItemStack> icons = new HashMap<>();
    /**
     * Lowercased name, id and category per recipe id, so filtering does not rebuild strings on
     * every keystroke.
     */
    private final Map<ResourceLocation, String> searchKeys = new HashMap<>();

    /** distinct categories present in the current recipe set */
    private final List<String> categories = new ArrayList<>();
    /** tab layout computed in layout() */
    private final List<Tab> tabs = new ArrayList<>();

    /** output icons baked to textures, built lazily */
    private final Map<ResourceLocation, Baked> baked = new HashMap<>();

    /** wrapped list labels, cached per recipe id */
    private final Map<ResourceLocation, List<String>> listLines = new HashMap<>();
    /**
     * Null means stale: renderDetails rewraps on its next frame. Selection and screen set-up both
     * null it because the text and the font metrics may have changed.
     */
    private List<String> headerLines;
    /**
     * One wrapped label per ingredient, indexed like selected.ingredients(); rebuilt together with
     * headerLines.
     */
    private List<List<String>> ingredientLines;

    /**
     * Set only by a failed bake and never cleared, so after one failure drawIcon uses plain item
     * rendering for the rest of this screen's life.
     */
    private boolean bakeFailed;

    // ----- Status caches, rebuilt only when inputs change -----
    private long statusStamp = Long.MIN_VALUE;
    /**
     * All loaded recipes sorted by category then display name; visible is the subset passing the
     * category tab and search query.
     */
    private List<WorkbenchRecipe> recipes = List.of();
    private List<WorkbenchRecipe> visible = List.of();

    /**
     * Lowercase category key of the active tab, or null when the "all" tab is active.
     */
    private String category;
    /**
     * selectedId is the id as loaded; selected is the recipe after RecipeMultipliers, which is
     * what counts and display use.
     */
    private ResourceLocation selectedId;
    private WorkbenchRecipe selected;
    /** per-ingredient candidate item lists, rebuilt on selection only */
    private List<List<ItemStack>> ingredientStacks = List.of();
    /**
     * Parallel to selected.ingredients(): index i tests stacks for ingredient i, using the same
     * matcher crafting uses.
     */
    private List<Predicate<ItemStack>> matchers = List.of();
    /**
     * have[i] is the total count of every inventory stack ingredient i matches; got[i] is the
     * amount WorkbenchCrafting.allocated assigns to it. The display shows have but colours by got.
     */
    private int[] have = new int[0];
    private int[] got = new int[0];
    private boolean affordable;
    private boolean blueprintOk;
    /**
     * Blueprint type the selected recipe needs per BlueprintMap, empty when none is needed.
     */
    private Optional<WorkbenchRecipe.BlueprintType> required = Optional.empty();

    /**
     * Translation key currently on the craft button's tooltip; the empty string means no tooltip
     * is set.
     */
    private String tooltipKey = "";

    /** top row index of the icon list */
    private int listScroll;
    /**
     * Top ingredient row index; select resets it to 0 because a new recipe has a different
     * ingredient count.
     */
    private int ingredientScroll;
    /** rows actually visible, fixed by layout */
    private int listRows;
    /**
     * Whole ingredient rows that fit in ingredientRect, set by layout and never below 1.
     */
    private int ingredientRows;
    /** mouse-drag state for the list scrollbar */
    private boolean draggingScroll;

    // ----- Geometry (recomputed by layout) -----
    private Rect listArea = new Rect(0, 0, 0, 0);
    /**
     * All of these are screen-absolute and only meaningful after layout has run.
     */
    private Rect listRect = new Rect(0, 0, 0, 0);
    private Rect scrollTrack = new Rect(0, 0, 0, 0);
    private Rect headerRect = new Rect(0, 0, 0, 0);
    private Rect ingredientRect = new Rect(0, 0, 0, 0);
    private Rect blueprintRect = new Rect(0, 0, 0, 0);
    private Rect minigameRect = new Rect(0, 0, 0, 0);
    private EditBox search;
    private Button craft;
    private Button stop;

    public WorkbenchScreen(WorkbenchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.playerInv = inventory;
        // Sets the container's image size to the fixed canvas so the parent centres that area on
        // screen.
        this.f_97726_ = WIDTH;
        this.f_97727_ = HEIGHT;
        ClientMinigame.clear(); // any session from a previous open cannot follow you here

        // Runs before any widget exists: refilter sees no search box and uses an empty query, and
        // refreshStatus skips the missing craft button.
        rebuild();
    }

    /**
     * Rebuilds every widget and all geometry. The scale clamp comes first so the parent's set-up
     * centres the canvas on the clamped screen size.
     */
    @Override
    protected void m_7856_() {
        applyGuiScaleLimit();
        super.m_7856_();
        // Baked textures are sized by the GUI scale at bake time, so a set-up after a scale change
        // must drop them to be rebaked at the new size.
        releaseIcons();
        listLines.clear();
        headerLines = null;
        ingredientLines = null;
        // The old box is replaced below, so its text is read first and restored into the new one.
        String previousSearch = search == null ? "" : search.m_94155_();
        search = new EditBox(f_96547_, f_97735_ + LEFT_X, f_97736_ + TOP, LEFT_W, SEARCH_H,
                Component.m_237115_("gui.opdhcore.search"));
        search.m_257771_(Component.m_237115_("gui.opdhcore.search").m_130940_(ChatFormatting.GRAY));
        // Search text is capped at 48 characters.
        search.m_94199_(48);
        search.m_94144_(previousSearch); // keep the filter across re-layout / rebuild
        // Every edit jumps the list back to its top and refilters.
        search.m_94151_(query -> {
            listScroll = 0;
            refilter();
        });
        m_142416_(search);

        craft = m_142416_(Button.m_253074_(Component.m_237115_("gui.opdhcore.craft"),
                        button -> onCraft())
                .m_252987_(f_97735_ + RIGHT_X, f_97736_ + TOP, RIGHT_W, CRAFT_H).m_253136_());
        tooltipKey = ""; // the new button has no tooltip yet, so refreshStatus must give it one
        stop = m_142416_(Button.m_253074_(Component.m_237115_("gui.opdhcore.minigame.stop"),
                        button -> stopMinigame())
                .m_252987_(f_97735_ + RIGHT_X + 4, f_97736_ + BOTTOM - CRAFT_H - 4, RIGHT_W - 8, CRAFT_H).m_253136_());
        // Hidden until the render pass shows it while a minigame is active.
        stop.f_93624_ = false;

        // layout repositions the search box and stop button, so it must run after both have been
        // created.
        layout();
        refreshStatus();
    }

    @Override
    public void onRecipesReloaded() {
        rebuild();
        layout();
        refreshStatus();
    }

    // ----- Per-frame upkeep -----

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // The minigame advances once per tick before the status check, so its active flag is
        // current when folded into the fingerprint.
        ClientMinigame.tick();
        refreshIfChanged();
    }

    /** Recompute status only when an input it depends on actually changed */
    private void refreshIfChanged() {
        // Polynomial fingerprint over each main-inventory slot's item and count, the blueprint
        // slot's item and the minigame flag; these are the inputs refreshStatus and the craft
        // button depend on, so equal values skip the full recount.
        long stamp = 17;
        for (ItemStack stack : playerInv.f_35974_) {
            stamp = stamp * 31 + (stack.m_41619_() ? 0 : stack.m_41720_().hashCode());
            stamp = stamp * 31 + stack.m_41613_();
        }
        ItemStack blueprint = f_97732_.blueprint();
        stamp = stamp * 31 + (blueprint.m_41619_() ? 0 : blueprint.m_41720_().hashCode());
        stamp = stamp * 31 + (ClientMinigame.active() ? 1 : 0);
        if (stamp != statusStamp) {
            statusStamp = stamp;
            refreshStatus();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        boolean active = ClientMinigame.active();
        // The stop button shows only while a game is active and stays clickable until the game
        // reports it has been stopped.
        stop.f_93624_ = active;
        stop.f_93623_ = !ClientMinigame.stopped();
        if (active) {
            // A live game owns the keyboard for its whole duration
            search.m_93692_(false);
        }
        super.m_88315_(g, mx, my, partialTick);
        // Custom tooltips are drawn after the parent render so they appear above widgets and
        // slots.
        m_280072_(g, mx, my);
    }

    @Override
    public void m_7861_() {
        // Ends any game session, frees the baked textures and puts the player's GUI scale back
        // before the parent closes.
        ClientMinigame.clear();
        releaseIcons();
        restoreGuiScale();
        super.m_7861_();
    }

    /**
     * Clamp the GUI scale to {@link #MIN_GUI_SCALE}..{@link #MAX_GUI_SCALE} while
     * this screen is open.
     */
    private void applyGuiScaleLimit() {
        Window window = f_96541_.m_91268_();
        double current = window.m_85449_();
        // Example: a scale of 4 becomes 3 and a scale of 1 becomes 2; 2 and 3 pass through
        // unchanged and are not reapplied.
        double target = Math.max(MIN_GUI_SCALE, Math.min(MAX_GUI_SCALE, current));
        if (target != current) {
            window.m_85378_(target);
        }
        // The screen size must follow the possibly changed scale
        this.f_96543_ = window.m_85445_();
        this.f_96544_ = window.m_85446_();
    }

    /** Put the player back on the setting they chose — we never persist the value */
    private void restoreGuiScale() {
        // With no client reference there is no window to restore, so the method does nothing.
        if (f_96541_ == null) {
            return;
        }
        Window window = f_96541_.m_91268_();
        // Recomputes the scale the player's GUI scale option and font setting would yield for this
        // window, and applies it only if the clamp had moved away from it.
        double normal = window.m_85385_(f_96541_.f_91066_.m_231928_().m_231551_(), f_96541_.m_91390_());
        if (window.m_85449_() != normal) {
            window.m_85378_(normal);
        }
    }

    // ----- Data / filter -----

    private void rebuild() {
        icons.clear();
        searchKeys.clear();
        listLines.clear();
        releaseIcons();
        // Sort key is the lowercased category, then the output's display name, so recipes of one
        // category stay together alphabetically.
        recipes = RecipeLoader.getRecipes().values().stream()
                .sorted(Comparator.comparing((WorkbenchRecipe r) -> r.category().toLowerCase(Locale.ROOT))
                        .thenComparing(r -> icon(r).m_41786_().getString()))
                .toList();

        categories.clear();
        // Categories are distinct lowercase keys in sorted order; layout turns each into a tab
        // after the leading "all" tab.
        recipes.stream().map(r -> r.category().toLowerCase(Locale.ROOT)).distinct().sorted().forEach(categories::add);
        // a category that emptied out on reload must not keep masking the whole list
        if (category != null && !categories.contains(category)) {
            category = null;
        }

        // refilter must run before select so the visible list reflects the new recipe set.
        refilter();
        // If the previously selected id no longer exists, select clears the selection rather than
        // keeping a stale recipe.
        select(selectedId); // keep selection if the recipe survived the reload
    }

    private void refilter() {
        // The query is trimmed and lowercased and matched as a plain substring of the search key;
        // an empty query keeps every recipe in the category.
        String query = search == null ? "" : search.m_94155_().trim().toLowerCase(Locale.ROOT);
        visible = recipes.stream()
                .filter(r -> category == null || r.category().equalsIgnoreCase(category))
                .filter(r -> query.isEmpty() || searchKey(r).contains(query))
                .toList();
        // Clamps the scroll after filtering, e.g. with 8 rows, a scroll of 30 and only 5 matches
        // left, maxListScroll is 0 and the list snaps to its top.
        listScroll = Math.min(listScroll, maxListScroll());
    }

    private String searchKey(WorkbenchRecipe recipe) {
        // Joins display name, recipe id and category, so typing part of an id's namespace or a
        // category name also finds a recipe.
        return searchKeys.computeIfAbsent(recipe.id(), id ->
                (icon(recipe).m_41786_().getString() + " " + id + " " + recipe.category())
                        .toLowerCase(Locale.ROOT));
    }

    private ItemStack icon(WorkbenchRecipe recipe) {
        // An empty prototype is replaced by a fixed placeholder item so a list row never shows a
        // blank slot.
        return icons.computeIfAbsent(recipe.id(), id -> {
            ItemStack stack = WorkbenchCrafting.prototype(recipe.output());
            return stack.m_41619_() ? new ItemStack(Items.f_42127_) : stack;
        });
    }

    // ----- Selection / crafting -----

    private void select(ResourceLocation id) {
        // base is null both for a null id and for an id missing from the loaded set; either way
        // selection is cleared.
        WorkbenchRecipe base = id == null ? null : RecipeLoader.getRecipes().get(id);
        selectedId = base == null ? null : id;
        // The effective recipe is resolved once, on selection
        selected = base == null ? null : RecipeMultipliers.effective(base);
        // Scroll and cached text are reset because the new recipe has a different ingredient list
        // and name.
        ingredientScroll = 0;
        headerLines = null;
        ingredientLines = null;
        if (selected == null) {
            ingredientStacks = List.of();
            matchers = List.of();
        } else {
            // Matchers come from WorkbenchCrafting, so the display accepts what crafting accepts
            ingredientStacks = selected.ingredients().stream().map(WorkbenchScreen::candidates).toList();
            matchers = selected.ingredients().stream().map(WorkbenchCrafting::matcher).toList();
        }
        refreshStatus();
    }

    /**
     * Items shown for an ingredient: one item for ITEM, every tag member for TAG, and the resolved
     * group for GROUP.
     */
    private static List<ItemStack> candidates(WorkbenchRecipe.Ingredient ingredient) {
        List<ItemStack> stacks = new ArrayList<>();
        switch (ingredient.type()) {
            case ITEM -> stacks.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(ingredient.value()))));
            case TAG -> ForgeRegistries.ITEMS.tags()
                    .getTag(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(ingredient.value())))
                    .forEach(item -> stacks.add(new ItemStack(item)));
            case GROUP -> MaterialGroups.resolve(ingredient.value())
                    .forEach(item -> stacks.add(new ItemStack(item)));
        }
        // The list is never empty, which currentStack relies on when it takes the time modulo the
        // list size.
        if (stacks.isEmpty()) {
            stacks.add(new ItemStack(Items.f_42127_));
        }
        return stacks;
    }

    /**
     * Recomputes have, got, affordability and blueprint match for the selection and enables the
     * craft button only when all conditions hold.
     */
    private void refreshStatus() {
        if (selected == null) {
            have = new int[0];
            got = new int[0];
            affordable = false;
            blueprintOk = false;
            required = Optional.empty();
        } else {
            List<WorkbenchRecipe.Ingredient> ingredients = selected.ingredients();
            have = new int[ingredients.size()];
            for (int i = 0; i < have.length; i++) {
                // Example: an ingredient matching two wood kinds, with 3 of one and 2 of the other
                // in separate slots, gives have[i] = 5.
                for (ItemStack stack : playerInv.f_35974_) {
                    if (matchers.get(i).test(stack)) {
                        have[i] += stack.m_41613_();
                    }
                }
            }
            // got comes from the crafting allocation rather than have, so one stack matching
            // several ingredients is not shown as covering all of them unless the allocator
            // assigns it.
            got = WorkbenchCrafting.allocated(playerInv, ingredients, matchers);
            affordable = true;
            // Affordable only if every ingredient's allocation reaches its required count; one
            // short ingredient disables crafting.
            for (int i = 0; i < got.length; i++) {
                if (got[i] < ingredients.get(i).count()) {
                    affordable = false;
                }
            }

            required = BlueprintMap.required(selected);
            // A recipe needing no blueprint always passes; otherwise the blueprint slot's type
            // must equal the required one.
            blueprintOk = required.isEmpty()
                    || required.get() == BlueprintItems.typeOf(f_97732_.blueprint());
        }

        // craft is null while the constructor's first refresh runs, before the widgets exist.
        if (craft != null) {
            // Crafting is also blocked while a minigame session is active.
            craft.f_93623_ = selected != null && affordable && blueprintOk && !ClientMinigame.active();
            updateCraftTooltip();
        }
    }

    private void updateCraftTooltip() {
        String key = "";
        // A missing blueprint takes precedence over missing materials; with no selection or
        // nothing missing the key stays empty.
        if (selected != null && !blueprintOk) {
            key = "message.opdhcore.craft.missing_blueprint";
        } else if (selected != null && !affordable) {
            key = "message.opdhcore.craft.missing_materials";
        }
        // The tooltip object is only replaced when the key changes, not on every status refresh.
        if (!key.equals(tooltipKey)) {
            tooltipKey = key;
            craft.m_257544_(key.isEmpty() ? null : Tooltip.m_257550_(Component.m_237115_(key)));
        }
    }

    private void onCraft() {
        // Rechecks the enabled flag so a press cannot send a packet for a recipe that just became
        // unaffordable.
        if (selectedId == null || !craft.f_93623_) {
            return;
        }
        // Only the recipe id and the skip request are sent
        OpdhNetwork.sendToServer(new CraftPacket(selectedId,
                OpdhClientConfig.SKIP_MINIGAME.get()));
    }

    private void stopMinigame() {
        // The click sound plays only when ClientMinigame.stop reports the stop took effect.
        if (ClientMinigame.stop()) {
            clickSound();
        }
    }

    /** Idle-panel text, or null when nothing is selected or the recipe has no minigame */
    private Component idleText() {
        // Returns null for no selection and for recipes without a minigame, which the minigame
        // panel takes as nothing to describe.
        if (selected == null || selected.minigame().type() == WorkbenchRecipe.MinigameType.NONE) {
            return null;
        }
        if (OpdhClientConfig.SKIP_MINIGAME.get()) {
            return Component.m_237115_("gui.opdhcore.minigame.skipped");
        }
        // Shows the round count when the game will actually be played.
        return Component.m_237110_("gui.opdhcore.minigame.info", selected.minigame().rounds());
    }

    // ----- Layout / hit testing -----

    private void layout() {
        // ---- Category tabs: wrap into up to MAX_TAB_ROWS, width = text + padding ----
        tabs.clear();
        List<String> keys = new ArrayList<>();
        // The leading null key becomes the "all recipes" tab.
        keys.add(null);
        keys.addAll(categories);
        int tx = 0;
        int ty = 0;
        int rows = 1;
        for (String key : keys) {
            Component label = categoryLabel(key);
            // Example with LEFT_W 120: tab widths 30, 50 and 45 place the first at x 0 and the
            // second at x 31; the third would end at 127, so it wraps to a new row at y 14.
            int width = Math.min(LEFT_W, f_96547_.m_92852_(label) + 8);
            // A tab that alone is wider than the column is never wrapped onto an empty row; its
            // width is already capped at LEFT_W.
            if (tx > 0 && tx + width > LEFT_W && rows < MAX_TAB_ROWS) {
                tx = 0;
                ty += TAB_H + 1;
                rows++;
            }
            tabs.add(new Tab(key, label, new Rect(f_97735_ + LEFT_X + tx, f_97736_ + TOP + ty, width, TAB_H)));
            tx += width + 1;
        }
        // The search box sits 3 px under the last tab row and the list 3 px under the search box.
        int listTop = TOP + ty + TAB_H + 3 + SEARCH_H + 3;

        // The box is created at TOP, then moved here below however many tab rows the wrap
        // produced.
        search.m_264152_(f_97735_ + LEFT_X, f_97736_ + TOP + ty + TAB_H + 3);

        // With one tab row listTop is 51, giving (211 - 51) / 20 = 8 rows; a second tab row drops
        // this to 7.
        listRows = Math.max(1, (BOTTOM - listTop) / LIST_ROW_H);
        int trackH = BOTTOM - listTop;
        // listRect leaves out the scrollbar column, so row clicks and highlights stop short of the
        // track.
        listRect = new Rect(f_97735_ + LEFT_X, f_97736_ + listTop, LEFT_W - SCROLL_W - 1, trackH);
        scrollTrack = new Rect(f_97735_ + LEFT_X + LEFT_W - SCROLL_W, f_97736_ + listTop, SCROLL_W, trackH);
        // Wheel is accepted across the whole left column
        listArea = new Rect(f_97735_ + LEFT_X, f_97736_ + listTop, LEFT_W, trackH);
        // Clamped again because listRows may have shrunk with more tab rows.
        listScroll = Math.min(listScroll, maxListScroll());

        // ---- Middle column: header band + ingredient list + blueprint strip ----
        headerRect = new Rect(f_97735_ + MID_X, f_97736_ + TOP, MID_W, HEADER_H);
        int midTop = TOP + HEADER_H + 3;
        // midTop is 45, so the ingredient area is 143 px tall and holds 143 / 22 = 6 full rows.
        ingredientRows = Math.max(1, (BOTTOM - BLUEPRINT_H - 3 - midTop) / ING_ROW_H);
        ingredientRect = new Rect(f_97735_ + MID_X, f_97736_ + midTop, MID_W, BOTTOM - BLUEPRINT_H - 3 - midTop);
        blueprintRect = new Rect(f_97735_ + MID_X, f_97736_ + BOTTOM - BLUEPRINT_H, MID_W, BLUEPRINT_H);

        // ---- Right column: craft button + live minigame view ----
        int rightY = TOP + CRAFT_H + 4;
        // rightY is 42, putting the minigame panel 4 px below the craft button and 169 px tall
        // down to BOTTOM.
        minigameRect = new Rect(f_97735_ + RIGHT_X, f_97736_ + rightY, RIGHT_W, BOTTOM - rightY);
        // The stop button is pinned 4 px inside the bottom of the minigame panel and 8 px narrower
        // than it.
        stop.m_264152_(minigameRect.x() + 4, minigameRect.y() + minigameRect.h() - CRAFT_H - 4);
        stop.m_93674_(minigameRect.w() - 8);
    }

    private static Component categoryLabel(String key) {
        if (key == null) {
            return Component.m_237115_("gui.opdhcore.category.all");
        }
        // Unknown / modded categories fall back to prettified text, never a raw key
        String translation = "category.opdhcore." + key;
        if (I18n.m_118936_(translation)) {
            return Component.m_237115_(translation);
        }
        // Fallback capitalises only the first letter, e.g. "tools" becomes "Tools"; an empty key
        // stays empty.
        return Component.m_237113_(key.isEmpty() ? key : key.substring(0, 1).toUpperCase(Locale.ROOT) + key.substring(1));
    }

    private int maxListScroll() {
        // Highest valid top row index: e.g. 40 visible recipes and 8 rows allow scrolling to 32.
        return Math.max(0, visible.size() - listRows);
    }

    private int maxIngredientScroll() {
        return selected == null ? 0 : Math.max(0, selected.ingredients().size() - ingredientRows);
    }

    private int listRowAt(double mx, double my) {
        if (!listRect.contains(mx, my)) {
            return -1;
        }
        // Row index from the pointer offset: 30 px below the list top is slot 1, i.e. recipe
        // listScroll + 1.
        int slot = (int) ((my - listRect.y()) / LIST_ROW_H);
        // Rejects the partial strip below the last whole row and any slot past the end of the
        // visible list.
        if (slot >= listRows) {
            return -1;
        }
        int index = listScroll + slot;
        return index < visible.size() ? index : -1;
    }

    private int ingredientAt(double mx, double my) {
        if (selected == null || !ingredientRect.contains(mx, my)) {
            return -1;
        }
        // Same row mapping as listRowAt, with 22 px ingredient rows and no partial last row.
        int slot = (int) ((my - ingredientRect.y()) / ING_ROW_H);
        if (slot >= ingredientRows) {
            return -1;
        }
        int index = ingredientScroll + slot;
        return index < selected.ingredients().size() ? index : -1;
    }

    private int thumbHeight() {
        // Thumb length is proportional to the visible share, at least 8 px: a 160 px track with 8
        // of 40 rows gives 32.
        return Math.max(8, scrollTrack.h() * listRows / Math.max(1, visible.size()));
    }

    private void dragScroll(double my) {
        int max = maxListScroll();
        // span is the track length the thumb can travel; with nothing to scroll or no room,
        // dragging changes nothing.
        int span = scrollTrack.h() - thumbHeight();
        if (max <= 0 || span <= 0) {
            return;
        }
        // Centres the thumb on the pointer: with span 128, thumb 32 and max 32, a pointer 80 px
        // down the track gives ratio 0.5 and scroll 16.
        double ratio = Math.max(0, Math.min(1, (my - scrollTrack.y() - thumbHeight() / 2.0) / span));
        listScroll = (int) Math.round(ratio * max);
    }

    private void clickSound() {
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    // ----- Input -----

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // While a game runs, a left click in the minigame panel, other than on the stop button,
        // stops the game, and clicks on tabs or the list are swallowed.
        if (ClientMinigame.active()) {
            // The game surface owns the pointer — no category or list clicks leak through
            if (button == 0 && minigameRect.contains(mx, my) && !stop.m_5953_(mx, my)) {
                stopMinigame();
                return true;
            }
            if (button == 0 && (listArea.contains(mx, my)
                    || tabs.stream().anyMatch(t -> t.rect().contains(mx, my)))) {
                return true;
            }
        }
        if (button == 0) {
            // Clicking anywhere outside the search box drops its keyboard focus.
            if (!search.m_5953_(mx, my)) {
                search.m_93692_(false);
            }
            for (Tab tab : tabs) {
                if (tab.rect().contains(mx, my)) {
                    clickSound();
                    // Switching tabs returns the list to its top, since the old offset has no
                    // meaning in the new category.
                    category = tab.category();
                    listScroll = 0;
                    refilter();
                    return true;
                }
            }
            int row = listRowAt(mx, my);
            if (row >= 0) {
                clickSound();
                select(visible.get(row).id());
                return true;
            }
            // Dragging only starts when there is something to scroll; the first dragScroll jumps
            // the thumb to the click.
            if (scrollTrack.contains(mx, my) && maxListScroll() > 0) {
                draggingScroll = true;
                dragScroll(my);
                return true;
            }
        }
        // Everything else, including buttons, the search box and menu slots, goes to the parent.
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        // Once started, the drag follows the pointer even when it leaves the track, until release.
        if (draggingScroll) {
            dragScroll(my);
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Any button release ends the drag.
        draggingScroll = false;
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Converts the wheel delta to one row, negated so wheel-up moves towards the top, then
        // clamps within range.
        int step = (int) -Math.signum(delta);
        if (listArea.contains(mx, my)) {
            listScroll = Math.max(0, Math.min(maxListScroll(), listScroll + step));
            return true;
        }
        if (ingredientRect.contains(mx, my)) {
            ingredientScroll = Math.max(0, Math.min(maxIngredientScroll(), ingredientScroll + step));
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // A typed space is swallowed during a game so it never reaches the search box.
        if (ClientMinigame.active() && codePoint == ' ') {
            return true; // space is consumed while a game runs
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // The space key stops a running game before any search-box handling.
        if (ClientMinigame.active() && key == GLFW.GLFW_KEY_SPACE) {
            stopMinigame();
            return true;
        }
        // Typing goes to the search box; the inventory key must NOT close the screen while it has focus
        if (key != GLFW.GLFW_KEY_ESCAPE && search.m_93696_()) {
            // Forwarding the key here keeps it from reaching the parent, where the inventory key
            // would close the screen.
            search.m_7933_(key, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    // ----- Rendering -----

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mx, int my) {
        // Background order: panel, tabs, recipe list, detail wells, then the minigame well and its
        // content, then slot backgrounds on top.
        panel(g, f_97735_, f_97736_, f_97726_, f_97727_);
        renderTabs(g, mx, my);
        renderList(g, mx, my);
        renderDetails(g, mx, my);
        inset(g, minigameRect);
        MinigamePanel.render(g, f_96547_, minigameRect, idleText());
        // Slot backgrounds for the menu's own slots
        for (Slot slot : f_97732_.f_38839_) {
            // Offset by -1 because the 18 px slot sprite frames the 16 px item position.
            slotSprite(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // Labels are drawn relative to the canvas origin; the blueprint label at y 229 lies below
        // the columns, which end at 211.
        g.m_280614_(f_96547_, f_96539_, 8, 6, COLOR_LABEL, false);
        g.m_280614_(f_96547_, Component.m_237115_("gui.opdhcore.blueprint"), 8, 229, COLOR_LABEL, false);
    }

    private void renderTabs(GuiGraphics g, int mx, int my) {
        for (Tab tab : tabs) {
            Rect r = tab.rect();
            // Objects.equals is needed because the "all" tab's category is null.
            boolean isActive = Objects.equals(tab.category(), category);
            int fill = isActive ? COLOR_TAB_ACTIVE : (r.contains(mx, my) ? COLOR_TAB_HOVER : COLOR_TAB);
            g.m_280509_(r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), COLOR_BLACK);
            g.m_280509_(r.x() + 1, r.y() + 1, r.x() + r.w() - 1, r.y() + r.h() - 1, fill);
            // The label is cut to the tab width less 4 px and then centred horizontally.
            String text = f_96547_.m_92834_(tab.label().getString(), r.w() - 4);
            g.m_280056_(f_96547_, text, r.x() + (r.w() - f_96547_.m_92895_(text)) / 2, r.y() + 3, COLOR_LABEL, false);
        }
    }

    private void renderList(GuiGraphics g, int mx, int my) {
        inset(g, listArea);
        // The empty message shares the frame with the scrollbar, which is still drawn below.
        if (visible.isEmpty()) {
            Component text = Component.m_237115_("gui.opdhcore.no_recipes");
            g.m_280614_(f_96547_, text, listRect.x() + (listRect.w() - f_96547_.m_92852_(text)) / 2, listRect.y() + 6,
                    COLOR_MUTED, false);
        }
        for (int slot = 0; slot < listRows; slot++) {
            int index = listScroll + slot;
            if (index >= visible.size()) {
                break;
            }
            WorkbenchRecipe recipe = visible.get(index);
            int y = listRect.y() + slot * LIST_ROW_H;
            boolean isSelected = recipe.id().equals(selectedId);
            // The selected row's colour wins over hover; hover is tested against this row's own
            // vertical span.
            if (isSelected || (listRect.contains(mx, my) && my >= y && my < y + LIST_ROW_H)) {
                g.m_280509_(listRect.x(), y, listRect.x() + listRect.w(), y + LIST_ROW_H,
                        isSelected ? COLOR_ROW_SELECTED : COLOR_ROW_HOVER);
            }
            ItemStack icon = icon(recipe);
            drawIcon(g, recipe, icon, listRect.x() + 1, y + 2);
            // Wrapped once per recipe id to the list width less the 20 px icon column, at most two
            // lines.
            List<String> lines = listLines.computeIfAbsent(recipe.id(),
                    id -> wrap(icon.m_41786_().getString(), listRect.w() - 20 - 2, 2));
            drawLines(g, lines, listRect.x() + 20, y, LIST_ROW_H, COLOR_TEXT);
        }
        // Scrollbar
        g.m_280509_(scrollTrack.x(), scrollTrack.y(), scrollTrack.x() + scrollTrack.w(),
                scrollTrack.y() + scrollTrack.h(), COLOR_BLACK);
        // With nothing to scroll the thumb fills the track in a darker colour; otherwise it moves
        // in proportion, e.g. track 160, thumb 32 and scroll 16 of 32 place it 64 px down.
        int thumbH = scrollTrack.h();
        int thumbY = scrollTrack.y();
        int thumbColor = COLOR_ROW_SELECTED;
        if (maxListScroll() > 0) {
            thumbH = thumbHeight();
            thumbY += (scrollTrack.h() - thumbH) * listScroll / maxListScroll();
            thumbColor = COLOR_PANEL;
        }
        g.m_280509_(scrollTrack.x() + 1, thumbY + 1, scrollTrack.x() + scrollTrack.w() - 1,
                thumbY + thumbH - 1, thumbColor);
    }

    private void renderDetails(GuiGraphics g, int mx, int my) {
        inset(g, headerRect);
        inset(g, ingredientRect);
        inset(g, blueprintRect);

        // With no selection only a prompt is shown; header, ingredients and blueprint strip stay
        // empty.
        if (selected == null) {
            Component text = Component.m_237115_("gui.opdhcore.select_recipe");
            g.m_280056_(f_96547_, f_96547_.m_92834_(text.getString(), MID_W - 6), ingredientRect.x() + 4,
                    ingredientRect.y() + 6, COLOR_MUTED, false);
            return;
        }

        // ---- Header: big output icon + WRAPPED name + output count ----
        ItemStack output = icon(selected);
        drawIcon(g, selected, output, headerRect.x() + 2, headerRect.y() + 4);
        String countText = "x" + selected.output().count();
        g.m_280056_(f_96547_, countText, headerRect.x() + headerRect.w() - 4 - f_96547_.m_92895_(countText),
                headerRect.y() + 8, COLOR_MUTED, true);
        if (headerLines == null) {
            // Wrap width excludes the icon column and the count text, so the name never runs under
            // the "xN" label.
            headerLines = wrap(output.m_41786_().getString(), MID_W - 26 - f_96547_.m_92895_(countText), 2);
        }
        drawLines(g, headerLines, headerRect.x() + 22, headerRect.y(), HEADER_H, COLOR_TEXT);

        // ---- Ingredient list: slot + have/need + wrapped name (scrollable) ----
        if (ingredientLines == null) {
            List<List<String>> built = new ArrayList<>();
            for (int i = 0; i < selected.ingredients().size(); i++) {
                built.add(wrap(ingredientLabel(i).getString(), MID_W - 64, 2));
            }
            ingredientLines = built;
        }
        List<WorkbenchRecipe.Ingredient> ingredients = selected.ingredients();
        for (int slot = 0; slot < ingredientRows; slot++) {
            int index = ingredientScroll + slot;
            if (index >= ingredients.size()) {
                break;
            }
            int y = ingredientRect.y() + slot * ING_ROW_H;
            slotSprite(g, ingredientRect.x(), y + 2);
            // currentStack cycles through the candidates, so tag and group ingredients show a
            // different item every second.
            g.m_280480_(currentStack(index), ingredientRect.x() + 1, y + 3);

            int need = ingredients.get(index).count();
            // Green only when the allocation covers the need, even if the have count shown beside
            // it is higher.
            int color = got[index] >= need ? COLOR_OK : COLOR_BAD;
            // Right-aligned so counts of different widths line up
            String haveText = have[index] + "/" + need;
            g.m_280056_(f_96547_, haveText, ingredientRect.x() + ingredientRect.w() - 5 - f_96547_.m_92895_(haveText),
                    y + 7, color, true);

            drawLines(g, ingredientLines.get(index), ingredientRect.x() + 22, y, ING_ROW_H, COLOR_TEXT);
        }
        if (maxIngredientScroll() > 0) {
            int trackH = ingredientRect.h();
            // The ingredient thumb is at least 6 px and drawn as a 2 px strip at the right edge of
            // the ingredient well.
            int thumbH = Math.max(6, trackH * ingredientRows / ingredients.size());
            int thumbY = ingredientRect.y() + (trackH - thumbH) * ingredientScroll / maxIngredientScroll();
            g.m_280509_(ingredientRect.x() + ingredientRect.w() - 3, thumbY,
                    ingredientRect.x() + ingredientRect.w() - 1, thumbY + thumbH, COLOR_PANEL);
        }

        // ---- Blueprint requirement strip: item + need + met/missing ----
        int by = blueprintRect.y();
        // When a blueprint is required its icon and name are shown, the name green or red by
        // whether the slot holds the matching type.
        if (required.isPresent()) {
            ItemStack blueprint = BlueprintItems.stackOf(required.get());
            g.m_280480_(blueprint, blueprintRect.x() + 2, by + 2);
            g.m_280614_(f_96547_, Component.m_237115_("gui.opdhcore.blueprint"),
                    blueprintRect.x() + 22, by + 2, COLOR_MUTED, false);
            String name = f_96547_.m_92834_(blueprint.m_41786_().getString(), MID_W - 24);
            g.m_280056_(f_96547_, name, blueprintRect.x() + 22, by + 11, blueprintOk ? COLOR_OK : COLOR_BAD, false);
        } else {
            g.m_280614_(f_96547_, Component.m_237115_("gui.opdhcore.blueprint"), blueprintRect.x() + 4, by + 2, COLOR_MUTED, false);
            g.m_280614_(f_96547_, Component.m_237115_("gui.opdhcore.blueprint.none"),
                    blueprintRect.x() + 4, by + 11, COLOR_OK, false);
        }
    }

    /** Concrete item when pinned to one, otherwise a material name, never the internal key. */
    private Component ingredientLabel(int index) {
        // Labels by ingredient type: an ITEM shows the current stack's name, a TAG uses the
        // segment after its last '/' or ':', e.g. "forge:ingots/iron" becomes "iron", and a GROUP
        // uses its value.
        WorkbenchRecipe.Ingredient ingredient = selected.ingredients().get(index);
        return switch (ingredient.type()) {
            case ITEM -> currentStack(index).m_41786_();
            case TAG -> materialName(ingredient.value()
                    .substring(Math.max(ingredient.value().lastIndexOf('/'), ingredient.value().lastIndexOf(':')) + 1));
            case GROUP -> materialName(ingredient.value());
        };
    }

    /** Translated material name, with an identifier-derived fallback for unknowns */
    private static Component materialName(String key) {
        // Fallback splits on runs of underscores, hyphens or spaces and capitalises each part,
        // e.g. "dark_oak-planks" becomes "Dark Oak Planks".
        String translation = "material.opdhcore." + key;
        if (I18n.m_118936_(translation)) {
            return Component.m_237115_(translation);
        }
        StringBuilder text = new StringBuilder();
        for (String part : key.split("[_\\- ]+")) {
            if (!part.isEmpty()) {
                text.append(text.length() == 0 ? "" : " ").append(part.substring(0, 1).toUpperCase(Locale.ROOT))
                        .append(part.substring(1));
            }
        }
        return Component.m_237113_(text.toString());
    }

    /** Center a wrapped label block inside a row */
    private void drawLines(GuiGraphics g, List<String> lines, int x, int y, int rowH, int color) {
        // Example: a 20 px row with two 9 px lines starts the block at y + (20 - 18) / 2 + 1, i.e.
        // 2 px down.
        int blockY = y + (rowH - lines.size() * f_96547_.f_92710_) / 2 + 1;
        for (String line : lines) {
            g.m_280056_(f_96547_, line, x, blockY, color, true);
            blockY += f_96547_.f_92710_;
        }
    }

    // ----- Icon baking -----

    /** Delete every cached texture */
    private void releaseIcons() {
        // Destroys each target's GPU resources before forgetting it.
        for (Baked icon : baked.values()) {
            icon.target().m_83930_();
        }
        baked.clear();
    }

    /**
     * Draw a recipe icon. Non-item outputs are baked once into an off-screen texture
     * and drawn as a 16x16 quad; item outputs, and everything after a failed bake,
     * keep vanilla rendering.
     */
    private void drawIcon(GuiGraphics g, WorkbenchRecipe recipe, ItemStack stack, int x, int y) {
        // Item outputs, and every output after any failed bake, use ordinary item rendering.
        if (bakeFailed || recipe.output().type() == WorkbenchRecipe.OutputType.ITEM) {
            g.m_280480_(stack, x, y);
            return;
        }
        Baked icon = baked.get(recipe.id());
        if (icon == null) {
            // Pending GUI draws are flushed before baking, because bake swaps the projection and
            // render target they would otherwise be drawn with.
            g.m_280262_();
            icon = bake(stack);
            // A failed bake is not cached, but bakeFailed already routes all later calls to the
            // first branch.
            if (icon == null) {
                g.m_280480_(stack, x, y); // bake failed — vanilla rendering instead
                return;
            }
            baked.put(recipe.id(), icon);
        }
        // Flushes batched GUI content so it lands beneath the raw quad drawn next.
        g.m_280262_();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, icon.target().m_83975_());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // Texture V runs 1 at the top and 0 at the bottom, because a framebuffer's colour texture
        // is stored bottom-up.
        buffer.m_252986_(pose, x, y, 0).m_7421_(0, 1).m_5752_();
        buffer.m_252986_(pose, x, y + 16, 0).m_7421_(0, 0).m_5752_();
        buffer.m_252986_(pose, x + 16, y + 16, 0).m_7421_(1, 0).m_5752_();
        buffer.m_252986_(pose, x + 16, y, 0).m_7421_(1, 1).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /** Render {@code stack} into a transparent off-screen target sized by the GUI scale */
    private Baked bake(ItemStack stack) {
        Minecraft mc = Minecraft.m_91087_();
        // 16 px times the integer GUI scale
        int px = 16 * Math.max(1, (int) mc.m_91268_().m_85449_());
        TextureTarget target = null;
        Matrix4f savedProjection = RenderSystem.getProjectionMatrix();
        VertexSorting savedSorting = RenderSystem.getVertexSorting();
        PoseStack modelView = RenderSystem.getModelViewStack();
        boolean pushed = false;
        try {
            target = new TextureTarget(px, px, true, Minecraft.f_91002_);
            // Cleared to fully transparent so only the item's pixels cover the list background.
            target.m_83931_(0, 0, 0, 0);
            target.m_83954_(Minecraft.f_91002_);
            target.m_83936_(9728); // GL_NEAREST — crisp upscaling of the pixel art
            // Binds the new target for drawing with its own viewport, so the item lands in the
            // texture.
            target.m_83947_(true);
            // 16-unit ortho: the item renderer draws in its own 3D pixel units
            RenderSystem.setProjectionMatrix(
                    new Matrix4f().setOrtho(0, 16, 16, 0, 1000, 21000), VertexSorting.f_276633_);
            modelView.m_85836_();
            // Tracks whether the push happened so finally pops only what was pushed.
            pushed = true;
            modelView.m_166856_();
            modelView.m_252880_(0, 0, -11000); // the item renderer's level
            RenderSystem.applyModelViewMatrix();
            GuiGraphics inner = new GuiGraphics(mc, mc.m_91269_().m_110104_());
            inner.m_280480_(stack, 0, 0); // 16x16 → fills the whole target
            // Flushes the item into the target before it is returned and sampled.
            inner.m_280262_();
            return new Baked(target);
        } catch (RuntimeException e) {
            bakeFailed = true; // vanilla fallback from now on
            if (target != null) {
                target.m_83930_();
            }
            return null;
        } finally {
            // The model-view stack, the projection and the main framebuffer are restored on
            // success and failure alike, so later GUI drawing is unaffected.
            if (pushed) {
                modelView.m_85849_();
            }
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(savedProjection, savedSorting);
            mc.m_91385_().m_83947_(true);
        }
    }

    /** Word-wrap {@code text} to {@code width} px, at most {@code maxLines}, ellipsized */
    private List<String> wrap(String text, int width, int maxLines) {
        List<String> lines = new ArrayList<>();
        String rest = text.trim();
        // Each pass emits one line; text that fits whole ends the loop, otherwise the longest
        // fitting prefix is taken.
        while (!rest.isEmpty() && lines.size() < maxLines) {
            if (f_96547_.m_92895_(rest) <= width) {
                lines.add(rest);
                rest = "";
                break;
            }
            String fit = f_96547_.m_92834_(rest, width);
            int cut = fit.length();
            int space = fit.lastIndexOf(' ');
            // Non-final lines break at the last space of the fitting prefix; the final line takes
            // the hard cut so it holds as much text as possible.
            if (lines.size() < maxLines - 1 && space > 0) {
                cut = space; // prefer a word boundary unless this is the final line
            }
            lines.add(fit.substring(0, cut).trim());
            rest = rest.substring(cut).trim();
        }
        // Leftover text means truncation: the last line is shortened to leave room for "..." and
        // gets it appended.
        if (!rest.isEmpty() && !lines.isEmpty()) {
            int last = lines.size() - 1;
            lines.set(last, f_96547_.m_92834_(lines.get(last), width - f_96547_.m_92895_("...")) + "...");
        }
        return lines;
    }

    private ItemStack currentStack(int index) {
        List<ItemStack> stacks = ingredientStacks.get(index);
        // Shows candidate (seconds elapsed modulo count): with 3 candidates, 0-999 ms is index 0
        // and 1000-1999 ms index 1; candidates never returns an empty list, so the modulo is never
        // by zero.
        return stacks.get((int) ((Util.m_137550_() / 1000) % stacks.size()));
    }

    @Override
    protected void m_280072_(GuiGraphics g, int mx, int my) {
        super.m_280072_(g, mx, my);
        // When the pointer is over a menu slot that holds an item, the parent already drew that
        // tooltip, so nothing more is added.
        if (f_97734_ != null && f_97734_.m_6657_()) {
            return;
        }

        int row = listRowAt(mx, my);
        if (row >= 0) {
            // A hovered recipe row shows the full tooltip of its output stack.
            g.m_280153_(f_96547_, icon(visible.get(row)), mx, my);
            return;
        }

        int index = ingredientAt(mx, my);
        if (index >= 0) {
            WorkbenchRecipe.Ingredient ingredient = selected.ingredients().get(index);
            boolean advanced = f_96541_.f_91066_.f_92125_;
            List<Component> lines = new ArrayList<>();
            // ITEM ingredients get the full stack tooltip; tag and group ingredients get a label,
            // an "accepts" heading and candidate names.
            if (ingredient.type() == WorkbenchRecipe.IngredientType.ITEM) {
                // Full vanilla tooltip: enchants, durability, lore, NBT tags
                lines.addAll(currentStack(index).m_41651_(f_96541_.f_91074_,
                        advanced ? TooltipFlag.Default.f_256730_ : TooltipFlag.Default.f_256752_));
            } else {
                lines.add(ingredientLabel(index));
                lines.add(Component.m_237115_("gui.opdhcore.ingredient.accepts").m_130940_(ChatFormatting.GRAY));
                List<String> names = ingredientStacks.get(index).stream()
                        .map(stack -> stack.m_41786_().getString()).distinct().toList();
                // Example: 20 distinct names list the first 12, then a "more" line with 8.
                int shown = Math.min(names.size(), MAX_TOOLTIP_NAMES);
                for (int n = 0; n < shown; n++) {
                    lines.add(Component.m_237113_("- " + names.get(n)).m_130940_(ChatFormatting.WHITE));
                }
                if (names.size() > shown) {
                    lines.add(Component.m_237110_("gui.opdhcore.ingredient.more", names.size() - shown)
                            .m_130940_(ChatFormatting.GRAY));
                }
                if (advanced) { // the raw machine key is a developer detail, F3+H only
                    lines.add(Component.m_237113_(ingredient.type() == WorkbenchRecipe.IngredientType.TAG
                            ? "#" + ingredient.value() : "$" + ingredient.value())
                            .m_130940_(ChatFormatting.DARK_GRAY));
                }
            }
            g.m_280666_(f_96547_, lines, mx, my);
            return;
        }

        // Hovering the blueprint strip shows the required blueprint's item tooltip.
        if (selected != null && required.isPresent() && blueprintRect.contains(mx, my)) {
            g.m_280153_(f_96547_, BlueprintItems.stackOf(required.get()), mx, my);
        }
    }

    // ----- Beveled look -----
    //
    //  * bevel: white top/left, dark-grey bottom/right
    //  * flat fills, black structural outlines
    //  * recessed wells use the same edges with the colours swapped (inset)

    /** Raised panel, 1 px black outline */
    private static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // Draws the outline, fill, then 2 px light top and left edges and 2 px shadow bottom and
        // right edges on top.
        g.m_280509_(x, y, x + w, y + h, COLOR_BLACK);                                     // outline
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, COLOR_PANEL);                     // fill
        g.m_280509_(x + 1, y + 1, x + w - 2, y + 3, COLOR_LIGHT);                         // top (2 px)
        g.m_280509_(x + 1, y + 1, x + 3, y + h - 2, COLOR_LIGHT);                         // left (2 px)
        g.m_280509_(x + 2, y + h - 3, x + w - 1, y + h - 1, COLOR_SHADOW);                // bottom (2 px)
        g.m_280509_(x + w - 3, y + 2, x + w - 1, y + h - 1, COLOR_SHADOW);                // right (2 px)
    }

    /**
     * Recessed well around {@code r}: dark-grey top/left, white bottom/right,
     * dark fill.
     */
    private static void inset(GuiGraphics g, Rect r) {
        // The well is drawn 1 px outside r, so the content rectangle itself stays fully inside the
        // dark fill.
        int x = r.x() - 1;
        int y = r.y() - 1;
        int w = r.w() + 2;
        int h = r.h() + 2;
        // Layers: shadow over the whole area, light shifted 1 px right and down, dark fill inset
        // on both sides, leaving a shadow top and left and a light bottom and right.
        g.m_280509_(x, y, x + w, y + h, COLOR_SHADOW);
        g.m_280509_(x + 1, y + 1, x + w, y + h, COLOR_LIGHT);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, COLOR_INSET);
    }

    /** An 18 px slot background from the vanilla container sheet */
    private static void slotSprite(GuiGraphics g, int x, int y) {
        // Draws the slot sprite region from WorkbenchTextures at its declared sheet size.
        g.m_280163_(WorkbenchTextures.SLOT, x, y, WorkbenchTextures.SLOT_U, WorkbenchTextures.SLOT_V,
                WorkbenchTextures.SLOT_SIZE, WorkbenchTextures.SLOT_SIZE,
                WorkbenchTextures.SLOT_SHEET_WIDTH, WorkbenchTextures.SLOT_SHEET_HEIGHT);
    }
}
