/*
 * Removes from the game's recipe manager every recipe whose result is an item the workbench
 * produces or an item listed as airdrop-only. apply() reads the enabled flag, the airdrop-only
 * list and the keep list from OpdhConfig. It then builds a table from item id to rules out of
 * RecipeLoader.getRecipes() and the airdrop list, walks all recipes, and hands the survivors back
 * to the manager in one call. A rule without NBT blocks every stack of its item, while a rule with
 * NBT blocks only stacks whose tag matches. Recipes in the opdhcore namespace and recipes on the
 * keep list are never removed.
 */
package com.u888.OPDHcore.recipe;

import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.config.OpdhConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * 工作台专属配方：从其它合成路线中移除"能合出工作台产物"的配方。
 *
 * <p>规则：物品若由 OPDH 工作台生产（在 workbench 配方中作为产物出现），或在 airdropOnly
 * 列表中，则不允许用其它配方合出它。判定时按"物品 + NBT"匹配，同一物品但 NBT 不同的版本
 * 不受影响（与 {@link WorkbenchCrafting#prototype} 构造出的产物一致）。
 */
public final class ExclusiveRecipes {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ExclusiveRecipes() {}

    /** 一条独占规则：null = 仅物品 id 命中即独占；非 null = 物品 id + NBT 都命中才独占。 */
    private record Rule(CompoundTag nbt) {
        boolean matches(ItemStack stack) {
            // With a null nbt the rule matches any stack of the item; otherwise a stack with no
            // tag never matches, and a tagged one is compared against the rule's tag.
            return nbt == null || (stack.m_41782_() && NbtUtils.m_129235_(nbt, stack.m_41783_(), true));
        }
    }

    /** 从配方列表中移除独占配方，返回移除数量。*/
    public static int apply(RecipeManager manager) {
        // When exclusivity is disabled or the rule table is empty, the manager is left untouched
        // and 0 is reported.
        if (!enabled()) return 0;
        Map<ResourceLocation, List<Rule>> rules = buildRules();
        if (rules.isEmpty()) return 0;
        List<String> keep = keepList();

        List<Recipe<?>> kept = new ArrayList<>();
        List<String> removedIds = new ArrayList<>();
        // Survivors are collected in their original order, so the rebuilt recipe set keeps that
        // order.
        for (Recipe<?> recipe : manager.m_44051_()) {
            if (shouldRemove(recipe, rules, keep)) {
                removedIds.add(recipe.m_6423_().toString());
            } else {
                kept.add(recipe);
            }
        }
        if (!removedIds.isEmpty()) {
            // Only called when something was removed, so an unchanged recipe set is never rebuilt.
            manager.m_44024_(kept); // 重建 recipe map + byName 索引
            // Logs at most the first 8 removed ids as examples, not the full list.
            LOGGER.info("OPDHcore: removed {} non-workbench recipes for workbench items, e.g. {}",
                    removedIds.size(), removedIds.subList(0, Math.min(8, removedIds.size())));
        }
        return removedIds.size();
    }

    /**
     * 构建规则表：产物物品 id → 该物品的独占规则列表。
     *
     * <p>规则取自每条工作台配方的产物原型，以及 airdropOnly 列表中每把枪的原型；
     * 原型为空的跳过。
     */
    private static Map<ResourceLocation, List<Rule>> buildRules() {
        Map<ResourceLocation, List<Rule>> rules = new HashMap<>();
        for (WorkbenchRecipe recipe : RecipeLoader.getRecipes().values()) {
            ItemStack prototype = WorkbenchCrafting.prototype(recipe.output());
            if (prototype.m_41619_()) continue;
            ResourceLocation item = ForgeRegistries.ITEMS.getKey(prototype.m_41720_());
            CompoundTag tag = prototype.m_41782_() ? prototype.m_41783_().m_6426_() : null;
            // Several workbench recipes for the same item add several rules; any single match is
            // enough to remove a recipe.
            rules.computeIfAbsent(item, k -> new ArrayList<>()).add(new Rule(tag));
        }
        // airdropOnly：按 "ns:名" 写；superbwarfare 命名空间按普通物品，其余按 tacz 枪，
        // 经 WorkbenchCrafting.prototype 折算出物品及其 NBT，复用同一套判定。
        for (String raw : airdropOnly()) {
            ResourceLocation gun = ResourceLocation.m_135820_(raw);
            // Entries that do not parse to an id are skipped without a warning.
            if (gun == null) continue;
            WorkbenchRecipe.OutputType type = "superbwarfare".equals(gun.m_135827_())
                    ? WorkbenchRecipe.OutputType.ITEM : WorkbenchRecipe.OutputType.TACZ_GUN;
            // A count of 1 is enough, since only the prototype's item and tag feed the rule.
            ItemStack prototype = WorkbenchCrafting.prototype(new WorkbenchRecipe.Output(type, gun, 1));
            if (prototype.m_41619_()) continue;
            ResourceLocation item = ForgeRegistries.ITEMS.getKey(prototype.m_41720_());
            CompoundTag tag = prototype.m_41782_() ? prototype.m_41783_().m_6426_() : null;
            rules.computeIfAbsent(item, k -> new ArrayList<>()).add(new Rule(tag));
        }
        return rules;
    }

    /**
     * {@code opdhcore:} 命名空间的配方一律不删；keep 列表中的条目同样跳过。
     * 其余配方的产物命中任一规则（无 NBT 限定=同物品、有 NBT=同物品同 NBT）→ 删。
     */
    private static boolean shouldRemove(Recipe<?> recipe, Map<ResourceLocation, List<Rule>> rules, List<String> keep) {
        ResourceLocation id = recipe.m_6423_();
        // The namespace check comes first, so the mod's own recipes survive even when their result
        // matches a rule.
        if ("opdhcore".equals(id.m_135827_()) || isKept(id, keep)) return false;
        ItemStack result;
        try {
            // A recipe whose result throws while being computed is kept rather than removed, and
            // so is one with a null or empty result.
            result = recipe.m_8043_(RegistryAccess.f_243945_);
        } catch (RuntimeException e) {
            return false;
        }
        if (result == null || result.m_41619_()) return false;
        // Only the rules for the result's item id are tried; items with no rules return false at
        // once.
        List<Rule> candidates = rules.get(ForgeRegistries.ITEMS.getKey(result.m_41720_()));
        if (candidates == null) return false;
        for (Rule rule : candidates) {
            if (rule.matches(result)) return true;
        }
        return false;
    }

    private static boolean isKept(ResourceLocation id, List<String> keep) {
        String full = id.toString();
        for (String entry : keep) {
            if (entry.endsWith("*") ? full.startsWith(entry.substring(0, entry.length() - 1)) : full.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    // 配置未加载时一律按默认值
    private static boolean enabled() {
        try {
            return OpdhConfig.EXCLUSIVE_ENABLED.get();
        } catch (IllegalStateException notLoaded) {
            return true;
        }
    }

    private static List<String> airdropOnly() {
        try {
            // Copied into a new list so the caller works on a snapshot of the config value.
            return new ArrayList<>(OpdhConfig.EXCLUSIVE_AIRDROP_ONLY.get());
        } catch (IllegalStateException notLoaded) {
            return List.of();
        }
    }

    private static List<String> keepList() {
        try {
            return new ArrayList<>(OpdhConfig.EXCLUSIVE_KEEP.get());
        } catch (IllegalStateException notLoaded) {
            return List.of();
        }
    }
}
