/*
 * Answers the Explosion Overhaul chunk-scan prompt for a player who logs in, when that mod is
 * loaded and the config option is on. answer reaches into the mod's BlockIndexManager through
 * reflection and reads its static flags. If a load decision is pending, it loads the stored index.
 * If that load leaves scanningComplete false, it hides the load prompt, forces a fresh scan, and
 * hides the scan prompt. If only a scan prompt is pending, it starts a manual scan. Every
 * reflective failure is logged and swallowed, so login continues.
 */
package com.u888.OPDHcore.compat;

import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.config.OpdhConfig;

import java.lang.reflect.Field;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

/**
 * Answers the Explosion Overhaul chunk scan prompt automatically on login by calling its own
 * server-side scanner through reflection.
 */
public final class ExplosionOverhaulAutoScan {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MOD_ID = "explosionoverhaul";
    private static final String PKG = "com.vinlanx.explosionoverhaul.";

    private ExplosionOverhaulAutoScan() {}

    /**
     * Returns silently when the mod is absent, so no listener is registered.
     */
    public static void init() {
        if (!ModList.get().isLoaded(MOD_ID)) return;
        MinecraftForge.EVENT_BUS.register(new Listener());
        LOGGER.info("OPDHcore: Explosion Overhaul chunk scan prompt will be answered automatically");
    }

    public static final class Listener {
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            if (!OpdhConfig.AUTO_EXPLOSION_OVERHAUL_SCAN.get()) return;
            answer(player);
        }
    }

    private static void answer(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // Goes on only when the player passes m_20310_(2) or the server passes m_129792_.
        // Otherwise the prompt is left for the player to answer.
        if (!player.m_20310_(2) && !server.m_129792_()) return;

        try {
            Class<?> manager = Class.forName(PKG + "BlockIndexManager");
            // Both flags are read before anything is called. The else-if below gives a pending
            // load decision precedence over a pending scan prompt.
            boolean waitingForLoad = readFlag(manager, "waitingForLoadDecision");
            boolean waitingForScan = readFlag(manager, "waitingForUserInput");

            if (waitingForLoad) {
                // The call is static (the target is null). scanningComplete is read again
                // afterwards because this call may change it.
                manager.getMethod("loadExistingData").invoke(null);
                if (!readFlag(manager, "scanningComplete")) {
                    // The stored index could not be loaded; start a fresh scan instead.
                    LOGGER.warn("OPDHcore: Explosion Overhaul scan data could not be loaded, starting a new scan");
                    // The order is fixed: hide the load prompt, force the scan, then hide the scan
                    // prompt.
                    hide(player, "ScanLoadPromptPacket");
                    // m_129792_ picks the scan method. One branch passes the player's level from
                    // m_284548_, the other passes the whole server.
                    if (server.m_129792_()) {
                        manager.getMethod("forceSingleplayerScan", ServerLevel.class)
                                .invoke(null, player.m_284548_());
                    } else {
                        manager.getMethod("forceServerScan", MinecraftServer.class).invoke(null, server);
                    }
                    hide(player, "ScanPromptPacket");
                }
            } else if (waitingForScan) {
                // Reached only when no load decision is pending but the mod is waiting for the
                // user's input.
                manager.getMethod("startManualScan").invoke(null);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.warn("OPDHcore: could not auto-answer the Explosion Overhaul scan prompt", e);
        }
    }

    /**
     * Reads a static field, and setAccessible lets it read non-public ones. getBoolean throws
     * IllegalArgumentException, a RuntimeException caught in answer, if the field cannot be read
     * as a boolean.
     */
    private static boolean readFlag(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    /**
     * Looks up the mod's public static INSTANCE channel, builds the named packet through its
     * single-boolean constructor with false, and sends it only to this player.
     */
    private static void hide(ServerPlayer player, String packetClass) throws ReflectiveOperationException {
        SimpleChannel channel = (SimpleChannel) Class.forName(PKG + "PacketHandler")
                .getField("INSTANCE").get(null);
        Object packet = Class.forName(PKG + packetClass).getConstructor(boolean.class).newInstance(false);
        channel.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
