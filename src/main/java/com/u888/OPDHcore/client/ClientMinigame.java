/*
 * Tracks the minigame round the server last sent and works out where the client's bar should be.
 * `handle` stores each state packet and stamps its arrival time, which is the zero point for the
 * live bar position. `stop` freezes the bar and sends one stop packet for the current session and
 * round. `tick` unfreezes a stop after two seconds and clears a finished result after three, so it
 * must be called regularly for either to happen. All state is static and shared by these methods.
 */
package com.u888.OPDHcore.client;

import com.u888.OPDHcore.minigame.MinigameTiming;
import com.u888.OPDHcore.network.MinigameStatePacket;
import com.u888.OPDHcore.network.MinigameStopPacket;
import com.u888.OPDHcore.network.OpdhNetwork;

public final class ClientMinigame {
    private static final long RESULT_NANOS = 3_000_000_000L;
    private static final long RESEND_NANOS = 2_000_000_000L;

    private static MinigameStatePacket current;
    private static long receivedNanos;
    private static boolean stopped;
    private static double stoppedPosition;
    private static long stoppedNanos;

    private ClientMinigame() {
    }

    /**
     * A CANCELLED packet wipes the state instead of being stored. Any other packet restarts timing
     * and clears an earlier stop, so a new round begins live from position zero time.
     */
    public static void handle(MinigameStatePacket packet) {
        if (packet.state() == MinigameStatePacket.State.CANCELLED) {
            clear();
            return;
        }
        current = packet;
        receivedNanos = System.nanoTime();
        stopped = false;
    }

    public static MinigameStatePacket current() {
        return current;
    }

    public static boolean active() {
        return current != null && current.state() == MinigameStatePacket.State.ROUND;
    }

    /**
     * The result shows for three seconds after the DONE packet arrived. For example, a packet
     * received 2.5 s ago is still visible, and one received 3.1 s ago is not.
     */
    public static boolean resultVisible() {
        return current != null && current.state() == MinigameStatePacket.State.DONE
                && System.nanoTime() - receivedNanos < RESULT_NANOS;
    }

    public static boolean stopped() {
        return stopped;
    }

    /**
     * Outside a round this is 0.0. After a stop it is the frozen value captured in `stop`, not a
     * fresh reading.
     */
    public static double position() {
        if (!active()) return 0.0;
        return stopped ? stoppedPosition : livePosition(System.nanoTime());
    }

    /**
     * Returns false when there is no round or a stop is already pending, so a second press sends
     * nothing until `tick` clears the flag.
     */
    public static boolean stop() {
        if (!active() || stopped) return false;
        long now = System.nanoTime();
        // A stop within MIN_REACTION_NANOS (150 ms) of the round arriving is ignored and not sent.
        if (now - receivedNanos < MinigameTiming.MIN_REACTION_NANOS) return false;
        stoppedPosition = livePosition(now);
        stoppedNanos = now;
        stopped = true;
        OpdhNetwork.sendToServer(new MinigameStopPacket(current.sessionId(), current.round()));
        return true;
    }

    public static void tick() {
        if (current == null) return;
        long now = System.nanoTime();
        // After two seconds without a new packet the stop flag drops. The bar then reads live
        // again, measured from the original arrival time, and `stop` may send again.
        if (stopped && now - stoppedNanos > RESEND_NANOS) stopped = false;
        if (current.state() == MinigameStatePacket.State.DONE && !resultVisible()) clear();
    }

    public static void clear() {
        current = null;
        stopped = false;
    }

    /**
     * Elapsed time is converted from nanoseconds to seconds before `barPosition` gets it. For
     * example, 1,500,000,000 ns becomes 1.5.
     */
    private static double livePosition(long now) {
        return MinigameTiming.barPosition((now - receivedNanos) / 1_000_000_000.0, current.speed());
    }
}
