/*
 * Describes one server-to-client step of the crafting minigame for a session. The round, done and
 * cancelled factories fill only the fields their state uses and put fixed fillers in the rest.
 * Encode and decode move every field in one fixed order. Handle passes the decoded record to
 * ClientMinigame only when running on the client.
 */
package com.u888.OPDHcore.network;

import com.u888.OPDHcore.client.ClientMinigame;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client. Crafting minigame state: a new round, completion, or cancellation.
 */
public record MinigameStatePacket(State state, int sessionId, int round, int rounds,
                                  double zoneCenter, double speed, double zoneWidth,
                                  int lastGrade, int overallGrade, int refundPercent) {

    public enum State { ROUND, DONE, CANCELLED }

    public static MinigameStatePacket round(int sessionId, int round, int rounds,
                                            double zoneCenter, double speed, double zoneWidth, int lastGrade) {
        // While a round is still running, overallGrade is -1 and refundPercent is 0, because the
        // session has no overall result yet.
        return new MinigameStatePacket(State.ROUND, sessionId, round, rounds,
                zoneCenter, speed, zoneWidth, lastGrade, -1, 0);
    }

    public static MinigameStatePacket done(int sessionId, int lastGrade, int overallGrade, int refundPercent) {
        return new MinigameStatePacket(State.DONE, sessionId, 0, 0, 0, 0, 0,
                lastGrade, overallGrade, refundPercent);
    }

    /** Ends the session without a result. */
    public static MinigameStatePacket cancelled(int sessionId) {
        // Both grades are -1 here, so a CANCELLED packet carries no grade at all, unlike DONE.
        return new MinigameStatePacket(State.CANCELLED, sessionId, 0, 0, 0, 0, 0, -1, -1, 0);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(state);
        buf.m_130130_(sessionId);
        buf.m_130130_(round);
        buf.m_130130_(rounds);
        buf.writeDouble(zoneCenter);
        buf.writeDouble(speed);
        buf.writeDouble(zoneWidth);
        // The two grades go out as single bytes and come back signed, so only values from -128 to
        // 127 survive; a grade of 200 would decode as -56.
        buf.writeByte(lastGrade);
        buf.writeByte(overallGrade);
        buf.m_130130_(refundPercent);
    }

    public static MinigameStatePacket decode(FriendlyByteBuf buf) {
        return new MinigameStatePacket(
                buf.m_130066_(State.class),
                buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readByte(), buf.readByte(),
                buf.m_130242_());
    }

    public static void handle(MinigameStatePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The ClientMinigame reference sits inside the nested supplier, so that client-only class
        // is only reached when DistExecutor finds itself on the client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientMinigame.handle(packet)));
        context.setPacketHandled(true);
    }
}
