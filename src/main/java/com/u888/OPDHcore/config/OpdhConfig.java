/*
 * Declares the common config spec: ingredient and output multipliers, the minigame switch with
 * refund percentages, workbench exclusivity lists, and switches for several third-party
 * integrations. The static block defines each value on one Forge builder, grouping them into TOML
 * tables with push and pop, and builds SPEC at the end; other code reads the values through these
 * public fields.
 */
package com.u888.OPDHcore.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * OPDHcore common config, written to {@code opdhcore-common.toml}.
 *
 * <p>Ingredient counts scale as {@code round(base * global * category)} with a minimum of 1.
 * The "base" is the recipe's own {@code count} from the recipe JSON, which is multiplied in
 * first and then further adjusted by these factors.
 */
public final class OpdhConfig {

    public static final String FILE_NAME = "opdhcore-common.toml";

    /**
     * Assigned once in the static block, after every value below has been defined.
     */
    public static final ForgeConfigSpec SPEC;

    // ---- ingredient count multipliers ----
    public static final ForgeConfigSpec.DoubleValue INGREDIENT_MULTIPLIER;
    /**
     * Category factors multiply with global, e.g. count 4, global 1.5 and ammo 0.5 gives
     * round(3.0) = 3; global 0.1 on count 2 gives round(0.2) = 0, raised to the minimum of 1.
     */
    public static final ForgeConfigSpec.DoubleValue AMMO_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MELEE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MISC_MULTIPLIER;

    // ---- output ----
    public static final ForgeConfigSpec.DoubleValue OUTPUT_MULTIPLIER;

    // ---- minigame ----
    public static final ForgeConfigSpec.BooleanValue MINIGAME_ENABLED;

    // ---- exclusive crafting (remove all non-workbench recipes for workbench items) ----
    public static final ForgeConfigSpec.BooleanValue EXCLUSIVE_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUSIVE_KEEP;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUSIVE_AIRDROP_ONLY;

    // ---- minigame refund percentages ----
    public static final ForgeConfigSpec.IntValue REFUND_NORMAL;
    /**
     * Refund percentages are whole numbers from 0 to 100; the defaults rise from 0 for normal to
     * 10 and 25, so a better result never refunds less by default.
     */
    public static final ForgeConfigSpec.IntValue REFUND_GOOD;
    public static final ForgeConfigSpec.IntValue REFUND_PERFECT;

    // ---- epic fight integration ----
    public static final ForgeConfigSpec.BooleanValue DEFAULT_EPICFIGHT_SKILLS;

    // ---- third-party chat messages ----
    public static final ForgeConfigSpec.BooleanValue DISABLE_THIRD_PARTY_WELCOME;

    // ---- Explosion Overhaul integration ----
    public static final ForgeConfigSpec.BooleanValue AUTO_EXPLOSION_OVERHAUL_SCAN;

    static {
        // One builder serves every section; each push must be matched by a pop, or later keys end
        // up nested in the wrong table.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment(
                "Ingredient count multipliers. Result = round(count * global * category), minimum 1.",
                "The per-recipe 'count' in the recipe JSON is applied first; these multiply on top of it.")
                .push("ingredients");
        // Each multiplier is limited to 0 through 1000 inclusive, with 1.0 as the neutral default.
        INGREDIENT_MULTIPLIER = b
                .comment("Global multiplier applied to every ingredient count of every recipe.")
                .defineInRange("global", 1.0D, 0.0D, 1000.0D);
        AMMO_MULTIPLIER = b
                .comment("Extra multiplier for recipes in the 'ammo' category.")
                .defineInRange("ammo", 1.0D, 0.0D, 1000.0D);
        MELEE_MULTIPLIER = b
                .comment("Extra multiplier for recipes in the 'melee' category.")
                .defineInRange("melee", 1.0D, 0.0D, 1000.0D);
        MISC_MULTIPLIER = b
                .comment("Extra multiplier for recipes in the 'misc' category (also used for any other category, e.g. 'medical').")
                .defineInRange("misc", 1.0D, 0.0D, 1000.0D);
        b.pop();

        b.comment("Output settings.").push("output");
        // Output uses the same rounding and minimum as ingredients, e.g. count 2 with multiplier
        // 1.6 gives round(3.2) = 3, and count 1 with 0.2 gives 0, raised to 1.
        OUTPUT_MULTIPLIER = b
                .comment("Multiplier applied to the output count of every recipe. Result = round(count * multiplier), minimum 1.")
                .defineInRange("multiplier", 1.0D, 0.0D, 1000.0D);
        b.pop();

        b.comment("Minigame settings.").push("minigame");
        MINIGAME_ENABLED = b
                .comment("Set to false to disable the crafting minigame for all recipes (crafting completes instantly).")
                .define("enabled", true);
        // The refund table is pushed inside minigame, so its keys are minigame.refund.normal,
        // .good and .perfect.
        b.comment(
                "Percent of the spent materials returned, based on the overall minigame result.",
                "Failing never costs anything extra.")
                .push("refund");
        REFUND_NORMAL = b.defineInRange("normal", 0, 0, 100);
        REFUND_GOOD = b.defineInRange("good", 10, 0, 100);
        REFUND_PERFECT = b.defineInRange("perfect", 25, 0, 100);
        b.pop();
        // Two pops: the first closes refund, the second closes minigame.
        b.pop();

        b.comment(
                "Workbench exclusivity.")
                .push("exclusive");
        EXCLUSIVE_ENABLED = b
                .comment(
                        "When true, every recipe from other sources (crafting table, furnace, TACZ smith table, ...) that",
                        "produces an item the workbench can craft is removed, so the workbench is the only way to craft it.")
                .define("enabled", true);
        // The validator accepts only String elements; the explicit String type argument makes the
        // list type match the field.
        EXCLUSIVE_KEEP = b
                .comment("Recipe ids that are never removed. 'namespace:path' or a prefix ending in '*', e.g. \"minecraft:*\".")
                .<String>defineListAllowEmpty("keep", List.of(), o -> o instanceof String);
        // Default ids use namespace:path form; the list may also be emptied, since
        // defineListAllowEmpty accepts an empty list.
        EXCLUSIVE_AIRDROP_ONLY = b
                .comment("Gun ids that have no workbench recipe and are only obtainable from airdrops/loot.",
                        "Every other recipe (TACZ smith table, Superb Warfare, ...) producing these guns is removed too.",
                        "Superb Warfare guns use their item id, TACZ guns their GunId.")
                .<String>defineListAllowEmpty("airdrop_only",
                        List.of("superbwarfare:javelin", "superbwarfare:igla_9k38", "superbwarfare:rpg", "tacz:rpg7",
                                "sfms:m202", "lradd:m202", "superbwarfare:super_star_shooter", "superbwarfare:secondary_cataclysm",
                                "superbwarfare:minigun", "tacz:minigun", "superbwarfare:m_2_hb",
                                "lradd:gauss_rifle", "tacz:hm50b"), o -> o instanceof String);
        b.pop();

        // The boolean switches in this and the remaining sections all default to true.
        b.comment("Epic Fight integration.").push("epicfight");
        DEFAULT_EPICFIGHT_SKILLS = b
                .comment("When true, every player automatically gets Epic Fight's Roll (dodge slot) and Guard (guard slot)",
                        "if those slots are empty. Players can still swap them for other skills.")
                .define("default_roll_and_guard", true);
        b.pop();

        b.comment("Third-party mod messages.").push("messages");
        DISABLE_THIRD_PARTY_WELCOME = b
                .comment("When true, the automatic welcome/chat messages of other mods are turned off",
                        "(Terralith's intro message via a built-in datapack, Butchery's 'Welcome Message' config option).",
                        "Datapack changes need a world/server restart to apply.")
                .define("disable_third_party_welcome", true);
        b.pop();

        // The table name has no separator, so the key is stored as
        // explosionoverhaul.auto_chunk_scan.
        b.comment("Explosion Overhaul integration.").push("explosionoverhaul");
        AUTO_EXPLOSION_OVERHAUL_SCAN = b
                .comment("When true, the 'Start chunk scanning?' / 'Load existing scan data?' prompt is answered with 'Yes'",
                        "automatically when an OP (or the singleplayer host) joins, so it never has to be confirmed by hand.",
                        "On a dedicated server the scan starts when the first OP joins (that is when Explosion Overhaul asks).")
                .define("auto_chunk_scan", true);
        b.pop();

        // Built last, after every section has been popped, so the spec holds all values defined
        // above.
        SPEC = b.build();
    }

    private OpdhConfig() {
    }
}
