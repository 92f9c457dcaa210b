package com.u888.OPDHcore.network;

import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.compat.flashlight.FlashlightCurios;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

import top.theillusivec4.curios.api.SlotResult;

/**
 * Client -> server. Toggles the flashlight the player is carrying.
 *
 * <p>A flashlight in the off hand is toggled by the FlashlightMod handler directly; a flashlight
 * worn in a Curios slot is toggled by briefly presenting it to that same handler — see
 * {@link com.u888.OPDHcore.compat.flashlight.FlashlightCurios}.
 */
public final class FlashlightTogglePacket {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Carries no data; receiving the packet is the whole request.
     */
    public void encode(FriendlyByteBuf buf) {}

    public static FlashlightTogglePacket decode(FriendlyByteBuf buf) {
        return new FlashlightTogglePacket();
    }

    public static void handle(FlashlightTogglePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Does nothing when flashlightmod is not loaded.
            if (player != null && ModList.get().isLoaded(FlashlightCurios.MOD_ID)) {
                toggle(player);
            }
        });
        context.setPacketHandled(true);
    }

    private static void toggle(ServerPlayer player) {
        // An off-hand flashlight takes priority. The curio slots are searched only when the off
        // hand holds no flashlight.
        if (player.m_21206_().m_41720_() instanceof FlashlightItem) {
            FlashlightToggleHandler.toggleFlashlight(player);
            return;
        }

        Optional<SlotResult> found = FlashlightCurios.find(player);
        LOGGER.info("OPDH flashlight: toggle packet received, curio found={}", found.isPresent());
        if (found.isEmpty()) return;
        SlotResult result = found.get();

        // Temporarily put the worn flashlight into the off-hand slot so the mod's handler toggles
        // it, then write the result back to the curio slot and restore the original off-hand item.
        ItemStack savedOffhand = player.m_150109_().f_35976_.get(0);
        player.m_150109_().f_35976_.set(0, result.stack());

        // The finally block still writes the curio and restores the off hand if the handler
        // throws, so the worn stack never stays in the off hand.
        try {
            FlashlightToggleHandler.toggleFlashlight(player);
        } finally {
            ItemStack after = player.m_150109_().f_35976_.get(0);
            // If the handler left no flashlight in the off hand, the original curio stack is
            // written back, so the curio slot never receives an unrelated item.
            if (!(after.m_41720_() instanceof FlashlightItem)) after = result.stack();
            LOGGER.info("OPDH flashlight: after toggle, on={}", FlashlightItem.isFlashlightOn(after));
            FlashlightCurios.write(player, result.slotContext(), after);
            // This is restored last, after the curio write, so the player's own off-hand item
            // replaces whatever the handler left there.
            player.m_150109_().f_35976_.set(0, savedOffhand);
        }
    }
}
