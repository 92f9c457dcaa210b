/*
 * Maps elapsed time to a bar sweeping back and forth between 0 and 1, and sets each round's
 * timeout as several sweeps, never shorter than five seconds.
 */
package com.u888.OPDHcore.minigame;

/**
 * 小游戏计时：把经过时间映射为 0..1 的来回摆动位置，并给出每轮超时。
 */
public final class MinigameTiming
{
    public static final long MIN_REACTION_NANOS = 150_000_000L;
    public static final int MAX_LATENCY_COMPENSATION_MS = 300;
    private static final double MIN_TIMEOUT_SECONDS = 5.0;
    private static final double TIMEOUT_CYCLES = 4.0;

    private MinigameTiming()
    {
    }

    public static double barPosition(double seconds, double speed)
    {
        // Period 2 at speed 1; at speed 1.5 after one second the phase is 1.5 and the bar sits at
        // 0.5, moving back.
        double phase = seconds * speed % 2.0;
        if (phase < 0.0)
        {
            phase += 2.0;
        }
        return phase <= 1.0 ? phase : 2.0 - phase;
    }

    public static long roundTimeoutNanos(double speed)
    {
        // Allows four sweeps of the period, with a five-second minimum: speed 0.5 gives 8 s, speed
        // 2 gives 5 s.
        double seconds = Math.max(MIN_TIMEOUT_SECONDS, TIMEOUT_CYCLES / speed);
        return (long) (seconds * 1_000_000_000.0);
    }
}
