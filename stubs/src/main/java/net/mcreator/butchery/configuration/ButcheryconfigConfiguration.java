// Stand-in for Butchery's ButcheryconfigConfiguration: Butchery's config with its welcome-message option.
package net.mcreator.butchery.configuration;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public class ButcheryconfigConfiguration {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<Boolean> WELCOME_MESSAGE;

    static {
        WELCOME_MESSAGE = BUILDER.comment("Show the welcome message when a player joins")
                .define("welcome_message", true);
        SPEC = BUILDER.build();
    }

    /** Stub-only: what Butchery's mod class does: tracks this config as butcheryconfig.toml (COMMON). */
    public static synchronized void register() {
        if (!ConfigTracker.INSTANCE.fileMap().containsKey("butcheryconfig.toml")) {
            ConfigTracker.INSTANCE.trackConfig(new ModConfig(ModConfig.Type.COMMON, SPEC, "butchery",
                    "butcheryconfig.toml"));
        }
    }
}
