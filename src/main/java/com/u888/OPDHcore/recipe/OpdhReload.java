/*
 * Rebuilds the mod's runtime data on demand. reloadAll first re-reads the common config file, then
 * loads recipes, which also reloads material groups and blueprints, and then gun skins. It packs
 * the recipe counts and the group count into a Report, whose message colours the chat result by
 * severity.
 */
package com.u888.OPDHcore.recipe;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.config.OpdhConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Reload pipeline: re-read the common config through Forge, then rebuild
 * recipes, material groups, blueprints and gun skins.
 */
public final class OpdhReload {
    private static final Logger LOGGER = LogUtils.getLogger();

    private OpdhReload() {
    }

    /** Recipes loaded and material groups known after a reload. */
    public record Report(RecipeLoader.Result recipes, int groups) {
        public MutableComponent message() {
            // Retired files never appear here, because Result carries only loaded, failed and
            // skipped counts.
            boolean clean = recipes.failed() == 0 && recipes.skipped() == 0;
            MutableComponent text = Component.m_237110_("command.opdhcore.reload.result",
                    recipes.loaded(), recipes.failed(), recipes.skipped(), groups);
            if (!clean) {
                text.m_7220_(Component.m_237115_("command.opdhcore.reload.see_log"));
            }
            // A failure outranks skips: failed=1 with skipped=3 gives red, failed=0 with skipped=2
            // gives yellow.
            ChatFormatting color = recipes.failed() > 0 ? ChatFormatting.RED
                    : recipes.skipped() > 0 ? ChatFormatting.YELLOW : ChatFormatting.GREEN;
            return text.m_130940_(color);
        }
    }

    public static Report reloadAll() {
        reloadConfig();
        RecipeLoader.Result recipes = RecipeLoader.load();
        GunSkins.load();
        // The group count is read after RecipeLoader.load has reloaded MaterialGroups, so it
        // reflects the new groups.
        return new Report(recipes, MaterialGroups.names().size());
    }

    private static void reloadConfig() {
        ModConfig config = ConfigTracker.INSTANCE.fileMap().get(OpdhConfig.FILE_NAME);
        // Without a tracked file-backed config there is nothing to re-read, and the current values
        // stay as they are.
        if (config == null || !(config.getConfigData() instanceof CommentedFileConfig data)) {
            return;
        }
        try {
            data.load();
            // Entries the spec rejects are corrected in memory and saved back, so the file on disk
            // matches what is used.
            if (!OpdhConfig.SPEC.isCorrect(data)) {
                OpdhConfig.SPEC.correct(data);
                data.save();
            }
            OpdhConfig.SPEC.afterReload();
        } catch (RuntimeException e) {
            // The error is logged and swallowed so that reloadAll still goes on to rebuild recipes
            // and skins.
            LOGGER.error("OPDHcore: cannot reload {}: {}", OpdhConfig.FILE_NAME, e.getMessage());
        }
    }
}
