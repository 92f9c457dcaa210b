/*
 * Connects OPDHcore to JEI. The registration callbacks set up the workbench category, two item
 * info pages, the workbench catalyst, and the recipes from WorkbenchJeiRecipe.createAll. Those
 * recipes are also kept in `registered` as the baseline for later diffs. When the JEI runtime
 * becomes available, two listeners are added that queue refresh on the client main thread. When
 * the runtime becomes unavailable, they are removed and `runtime` is cleared. refresh compares a
 * new createAll result against `registered`, hides or adds only the differences, and then replaces
 * the baseline.
 */
package com.u888.OPDHcore.compat;

import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.event.OpdhClientReloadEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.slf4j.Logger;

/**
 * OPDHcore 的 JEI 集成：注册工作台配方分类、配方、物品说明与催化剂。
 *
 * <p>运行时订阅两类客户端事件以刷新工作台配方：
 *
 * <ul>
 *   <li>{@link OpdhClientReloadEvent}；</li>
 *   <li>{@link TagsUpdatedEvent}（仅 CLIENT_PACKET_RECEIVED）。</li>
 * </ul>
 *
 * <p>刷新采用差量策略：按 {@code sameContent} 判定每条配方是否变化，未变的原样复用，
 * 仅对增/删/改做 {@code hideRecipes}/{@code addRecipes}。</p>
 */
@JeiPlugin
public class JEIOPDHcorePlugin implements IModPlugin {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Both listeners are stored in fields so the exact same objects can be passed to unregister in
     * onRuntimeUnavailable.
     */
    private final Consumer<OpdhClientReloadEvent> reloadListener = event -> scheduleRefresh();
    private final Consumer<TagsUpdatedEvent> tagsListener = event -> {
        if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED) {
            scheduleRefresh();
        }
    };
    /**
     * These are volatile so writes made in the JEI callbacks are seen by refresh when it runs on
     * the client thread.
     */
    private volatile IJeiRuntime runtime;
    private volatile List<WorkbenchJeiRecipe> registered = List.of();

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("opdhcore", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new WorkbenchRecipeCategory(
                registration.getJeiHelpers().getGuiHelper()
        ));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addIngredientInfo(new ItemStack(ItemInit.ANTIZIN.get()), VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.opdhcore.info.antizin"));
        registration.addIngredientInfo(new ItemStack(ItemInit.DIRTY_LEATHER.get()), VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.opdhcore.info.dirty_leather"));
        List<WorkbenchJeiRecipe> recipes = WorkbenchJeiRecipe.createAll();
        // Stored before being handed to JEI. This list is what the first refresh diffs against.
        registered = recipes;
        registration.addRecipes(WorkbenchRecipeCategory.TYPE, recipes);
        LOGGER.info("OPDHcore: registered {} workbench recipes with JEI", recipes.size());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ItemInit.WORKBENCH_ITEM.get()), WorkbenchRecipeCategory.TYPE);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // The runtime is set before the listeners are added, so a refresh queued right after
        // registration finds it non-null.
        runtime = jeiRuntime;
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                OpdhClientReloadEvent.class, reloadListener);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                TagsUpdatedEvent.class, tagsListener);
    }

    @Override
    public void onRuntimeUnavailable() {
        MinecraftForge.EVENT_BUS.unregister(reloadListener);
        MinecraftForge.EVENT_BUS.unregister(tagsListener);
        // Cleared after unregistering, so a refresh that was already queued returns early instead
        // of using a stale runtime.
        runtime = null;
    }

    private void scheduleRefresh() {
        // 把刷新投到客户端主线程执行。
        Minecraft.m_91087_().execute(this::refresh);
    }

    private void refresh() {
        // Read once into a local so a concurrent onRuntimeUnavailable cannot null it partway
        // through the refresh.
        IJeiRuntime jei = runtime;
        if (jei == null) {
            return;
        }
        try {
            List<WorkbenchJeiRecipe> old = registered;

            // id → 旧实例，用于按内容决定每条配方的去留
            Map<ResourceLocation, WorkbenchJeiRecipe> oldById = new LinkedHashMap<>();
            for (WorkbenchJeiRecipe r : old) {
                oldById.put(r.id(), r);
            }

            List<WorkbenchJeiRecipe> next = new ArrayList<>();
            List<WorkbenchJeiRecipe> added = new ArrayList<>();
            // 按实例身份跟踪待移除的旧配方
            Set<WorkbenchJeiRecipe> removed = Collections.newSetFromMap(new IdentityHashMap<>());
            removed.addAll(old);

            for (WorkbenchJeiRecipe fresh : WorkbenchJeiRecipe.createAll()) {
                WorkbenchJeiRecipe prev = oldById.get(fresh.id());
                // Example: old {a, b} and fresh {a unchanged, b changed, c new}. next becomes [old
                // a, new b, c], added becomes [new b, c], and removed becomes {old b}. The log
                // then shows +2 / -1.
                if (prev != null && prev.sameContent(fresh)) {
                    next.add(prev);      // 内容未变：原样保留（不 hide/不重建）
                    removed.remove(prev);
                } else {
                    next.add(fresh);     // 新增或内容变化
                    added.add(fresh);
                }
            }

            // Nothing changed, so JEI is not called and `registered` keeps its current instances.
            if (removed.isEmpty() && added.isEmpty()) {
                return;
            }

            IRecipeManager manager = jei.getRecipeManager();
            // Stale entries are hidden before their replacements are added.
            if (!removed.isEmpty()) {
                manager.hideRecipes(WorkbenchRecipeCategory.TYPE, new ArrayList<>(removed));
            }
            if (!added.isEmpty()) {
                manager.addRecipes(WorkbenchRecipeCategory.TYPE, added);
            }
            // The baseline is replaced only after both JEI calls succeed. If either throws, the
            // old list stays and the next refresh diffs against it again.
            registered = next;
            LOGGER.info("OPDHcore: JEI workbench recipes refreshed (+{} / -{})", added.size(), removed.size());
        } catch (RuntimeException e) {
            // The error is logged and not rethrown, so the queued task on the client thread ends
            // normally.
            LOGGER.error("OPDHcore: failed to refresh JEI workbench recipes", e);
        }
    }
}
