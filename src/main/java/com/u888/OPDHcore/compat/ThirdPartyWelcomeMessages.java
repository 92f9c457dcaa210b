package com.u888.OPDHcore.compat;

import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.config.OpdhConfig;

import java.lang.reflect.Field;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

/**
 * Welcome-message suppression for third-party mods.
 *
 * <p>When enabled in the OPDHcore config, turns off a mod's built-in welcome message through that
 * mod's own config option as the server is about to start. Currently handles Butchery.
 */
public final class ThirdPartyWelcomeMessages {
    public static final String PACK_DIR = "no_welcome_messages";

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String BUTCHERY_ID = "butchery";
    private static final String BUTCHERY_CONFIG_CLASS =
            "net.mcreator.butchery.configuration.ButcheryconfigConfiguration";

    private ThirdPartyWelcomeMessages() {}

    public static void init() {
        // Registered for every server start; the config is checked inside the handler, not here.
        MinecraftForge.EVENT_BUS.addListener(ThirdPartyWelcomeMessages::onServerAboutToStart);
    }

    /** Reads the config option; treated as enabled while the config is not loaded. */
    public static boolean enabled() {
        try {
            return OpdhConfig.DISABLE_THIRD_PARTY_WELCOME.get();
        } catch (IllegalStateException notLoaded) {
            return true;
        }
    }

    private static void onServerAboutToStart(ServerAboutToStartEvent event) {
        if (!enabled()) {
            return;
        }
        disableButchery();
    }

    /**
     * Turns off Butchery's welcome message through Butchery's own config option.
     */
    private static void disableButchery() {
        if (!ModList.get().isLoaded(BUTCHERY_ID)) {
            return;
        }
        try {
            Field field = Class.forName(BUTCHERY_CONFIG_CLASS).getField("WELCOME_MESSAGE");
            Object raw = field.get(null);
            // A type check guards the unchecked cast below. Any other type is left untouched.
            if (!(raw instanceof ForgeConfigSpec.ConfigValue<?> value)) {
                LOGGER.warn("OPDHcore: Butchery WELCOME_MESSAGE has an unexpected type, leaving it alone");
                return;
            }
            @SuppressWarnings("unchecked")
            ForgeConfigSpec.ConfigValue<Boolean> welcome = (ForgeConfigSpec.ConfigValue<Boolean>) value;
            // Only a current true value is written, so a null or false value never causes a save.
            if (Boolean.TRUE.equals(welcome.get())) {
                welcome.set(false);
                // Saving writes the value into Butchery's own config, not just into memory.
                welcome.save();
                LOGGER.info("OPDHcore: Butchery welcome message disabled");
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A failure only logs; server start goes on.
            LOGGER.warn("OPDHcore: could not disable the Butchery welcome message", e);
        }
    }
}
