package com.u888.OPDHcore.compat.flashlight;

import com.mojang.blaze3d.platform.InputConstants;
import com.u888.OPDHcore.network.FlashlightTogglePacket;
import com.u888.OPDHcore.network.OpdhNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Client half of the flashlight integration:
 *
 * <ul>
 *   <li>registers the toggle {@link KeyMapping} (default {@code U}, rebindable in
 *       Controls) in the mod controls category; it is only registered when the
 *       flashlight mod is installed;</li>
 *   <li>ticks the key and sends the toggle packet to the server.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "opdhcore", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class FlashlightClient {

    /** The rebindable toggle key (default {@code U}); null until keys are registered. */
    public static KeyMapping toggleKey;

    /**
     * Checked before any FlashlightCurios call, because that class imports Flashier Flashlights
     * types and needs the mod to be loaded.
     */
    private static boolean modLoaded() {
        return ModList.get().isLoaded(FlashlightCurios.MOD_ID);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Without the flashlight mod the key is never registered, so toggleKey stays null and the
        // tick handler below returns at once.
        if (!modLoaded()) {
            return;
        }
        toggleKey = new KeyMapping(
                "key.opdhcore.toggle_flashlight",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_U,
                "key.categories.opdhcore");
        event.register(toggleKey);
    }

    /**
     * Key registration arrives on the MOD bus and client ticks on the FORGE bus, so the tick
     * handler needs its own nested subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "opdhcore", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Input {
        private Input() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Handles only the END phase, so the key runs once per tick; a null toggleKey means
            // the flashlight mod is absent.
            if (event.phase != TickEvent.Phase.END || toggleKey == null) {
                return;
            }
            // Each loop pass may send one packet; when there is no player, a pass sends nothing.
            while (toggleKey.m_90859_()) {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                // Only send if the player actually wears a flashlight.
                if (player != null && FlashlightCurios.hasAny(player)) {
                    OpdhNetwork.sendToServer(new FlashlightTogglePacket());
                }
            }
        }
    }

    private FlashlightClient() {
    }
}
