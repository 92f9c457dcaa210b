/*
 * Defines the client-side settings spec, with a minigame table and an epic_arsenal_compat table.
 * SPEC is built once in the static initializer after every value is defined, and other code reads
 * the values through the public fields.
 */
package com.u888.OPDHcore.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class OpdhClientConfig {
    public static final String FILE_NAME = "opdhcore-client.toml";
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SKIP_MINIGAME;
    public static final ForgeConfigSpec.BooleanValue FORCE_EPIC_FIGHT_MODE;
    public static final ForgeConfigSpec.BooleanValue ADS_FIRST_PERSON_ALL_GUNS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // push and pop group keys into TOML tables, so this value is stored as minigame.skip.
        b.push("minigame");
        SKIP_MINIGAME = b
                .comment("Skip the crafting minigame and never show it. Skipped crafts get no material refund.")
                .define("skip", false);
        b.pop();

        // Both values below sit under epic_arsenal_compat and default to true.
        b.push("epic_arsenal_compat");
        FORCE_EPIC_FIGHT_MODE = b.comment(
                "Epic Arsenal normally forces the player into Epic Fight (battle) mode while holding a gun, bow or LR melee weapon.",
                "Set to false to stop that and keep whichever mode the player chose. Only used when Epic Arsenal is installed.")
                .define("force_epic_fight_mode", true);
        ADS_FIRST_PERSON_ALL_GUNS = b.comment(
                "Hold the aim button (right click) in third person: switch to first person and open the sights/scope, release to go back.",
                "Epic Arsenal does this only for guns with a scope attachment; true makes it work for every TaCZ gun (iron sights too).",
                "Only used when Epic Arsenal is installed.")
                .define("ads_first_person_all_guns", true);
        b.pop();

        // Built last, so the spec contains every value defined above it.
        SPEC = b.build();
    }

    private OpdhClientConfig() {
    }
}
