/*
 * Reports from client to server that the player stopped the crafting minigame, carrying a session
 * id and round that handle passes unchanged to the sender's WorkbenchMenu.stopMinigame on the main
 * thread.
 */
package com.u888.OPDHcore.network;

import com.u888.OPDHcore.menu.WorkbenchMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server. The player stopped the crafting minigame on the given round.
 */
public final class MinigameStopPacket {

    private final int sessionId;
    private final int round;

    public MinigameStopPacket(int sessionId, int round) {
        this.sessionId = sessionId;
        this.round = round;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(sessionId);
        buf.m_130130_(round);
    }

    public static MinigameStopPacket decode(FriendlyByteBuf buf) {
        // Reads the two ints in the order encode wrote them, session id first and then round; both
        // are ints, so swapping either side would mix them up without any error.
        return new MinigameStopPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(MinigameStopPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null && player.f_36096_ instanceof WorkbenchMenu menu) {
                menu.stopMinigame(player, packet.sessionId, packet.round);
            }
        });
        context.setPacketHandled(true);
    }
}
