/*
 * Sent from the client with an empty body. On arrival the server queues NvgToggle.toggle for the
 * sending player onto the main thread and marks the packet handled.
 */
package com.u888.OPDHcore.network;

import com.u888.OPDHcore.compat.NvgToggle;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server. Toggles the night-vision goggles the player wears.
 */
public final class NvgTogglePacket {

    /**
     * Carries no data; receiving the packet is the whole request.
     */
    public void encode(FriendlyByteBuf buf) {}

    public static NvgTogglePacket decode(FriendlyByteBuf buf) {
        return new NvgTogglePacket();
    }

    public static void handle(NvgTogglePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Queued because network handlers run off the main server thread, where player state must
        // not be touched.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                NvgToggle.toggle(player);
            }
        });
        context.setPacketHandled(true);
    }
}
