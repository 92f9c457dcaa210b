/*
 * Applies recipe and settings data synced from a server, then tells the open screen and event
 * listeners to refresh. On logout it reloads local recipes, but only if remote data was applied.
 */
package com.u888.OPDHcore.client;

import com.u888.OPDHcore.event.OpdhClientReloadEvent;
import com.u888.OPDHcore.network.SyncPacket;
import com.u888.OPDHcore.recipe.BlueprintMap;
import com.u888.OPDHcore.recipe.MaterialGroups;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.RecipeMultipliers;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "opdhcore", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class ClientSync {

    private static boolean remoteApplied;

    private ClientSync() {}

    /**
     * Local packets skip the apply step but still trigger a refresh. Remote packets replace
     * groups, blueprints, recipes and settings, and set the flag that logout checks.
     */
    public static void handle(SyncPacket packet, boolean local) {
        if (!local) {
            MaterialGroups.apply(packet.groups());
            BlueprintMap.apply(packet.blueprints());
            RecipeLoader.apply(packet.recipes());
            RecipeMultipliers.setRemote(packet.settings());
            remoteApplied = true;
        }
        refresh();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // This guard stops a logout that never received remote data from reloading recipes
        // needlessly.
        if (!remoteApplied) return;
        remoteApplied = false;
        RecipeMultipliers.setRemote(null);
        RecipeLoader.load();
    }

    /**
     * Only a screen stored in `f_91080_` that implements `ReloadableScreen` is told directly. The
     * `OpdhClientReloadEvent` is posted in every case.
     */
    private static void refresh() {
        if (Minecraft.m_91087_().f_91080_ instanceof ReloadableScreen reloadable) {
            reloadable.onRecipesReloaded();
        }
        MinecraftForge.EVENT_BUS.post(new OpdhClientReloadEvent());
    }
}
