package com.u888.OPDHcore.event;

import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.network.OpdhNetwork;
import com.u888.OPDHcore.network.SyncPacket;
import com.u888.OPDHcore.recipe.ExclusiveRecipes;
import com.u888.OPDHcore.recipe.OpdhReload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Hooks OPDHcore's configs into the {@code /reload} command and player joins.
 *
 * <ul>
 *   <li>{@link AddReloadListenerEvent} — registers a listener that runs {@link OpdhReload} so
 *       pack reloads (including the {@code /reload} command) re-parse the configs, then
 *       sends the result to any connected operator.</li>
 *   <li>{@link ServerStartedEvent} / {@link OnDatapackSyncEvent} — build/refresh the
 *       {@code exclusive} recipe caches and push a {@link SyncPacket} to clients.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "opdhcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ReloadEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    private ReloadEvents() {
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Runs each time server resources reload.
        event.addListener((ResourceManagerReloadListener) resources -> {
            try {
                // If reloadAll throws, the recipes are not reapplied and no report is sent.
                OpdhReload.Report report = OpdhReload.reloadAll();
                ExclusiveRecipes.apply(event.getServerResources().m_206887_());

                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                // With no running server there is nobody to tell, so the report is dropped.
                if (server != null) {
                    server.m_6846_().m_11314_().stream()
                            .filter(player -> player.m_20310_(2))
                            .forEach(player -> player.m_213846_(report.message()));
                }
            } catch (RuntimeException e) {
                // Never let a reload failure break the game; surface it in the log.
                LOGGER.error("OPDHcore: reload failed", e);
            }
        });
    }

    /**
     * Rebuild the exclusive recipe caches on server start so they are populated even if no
     * reload listener has run yet.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ExclusiveRecipes.apply(event.getServer().m_129894_());
    }

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // Keep the recipe restriction in step with any reload before we tell clients.
        if (event.getPlayer() == null) {
            // A null player means a resync for everyone after a reload. A single join leaves the
            // recipe state as it is.
            ExclusiveRecipes.apply(event.getPlayerList().m_7873_().m_129894_());
        }
        // One packet is built and shared by every recipient.
        SyncPacket packet = SyncPacket.create();
        ServerPlayer joining = event.getPlayer();
        if (joining != null) {
            OpdhNetwork.sendTo(joining, packet);
        } else {
            event.getPlayerList().m_11314_().forEach(player -> OpdhNetwork.sendTo(player, packet));
        }
    }
}
