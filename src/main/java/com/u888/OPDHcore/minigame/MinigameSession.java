/*
 * Holds one minigame's server-side state: the round counter, the accumulated points and the
 * current zone's center and start time. beginRound places a random zone and restarts the clock,
 * stop converts the elapsed time into a bar position and a grade, and overall averages the points
 * across all rounds. Callers must call beginRound once before the first stop, because the round
 * starts at -1 and roundStart is only set there.
 */
package com.u888.OPDHcore.minigame;

import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * 服务端持有的单次小游戏状态：随机轨道命中框、当前轮、累计积分。
 * 命中判定和合成结果以此为准。
 */
public final class MinigameSession
{
    private final int id;
    private final ResourceLocation recipeId;
    private final WorkbenchRecipe.Minigame settings;
    private final RandomSource random;
    /**
     * -1 means no round has started; the first beginRound makes it 0.
     */
    private int round = -1;
    private int points;
    private double zoneCenter;
    private long roundStart;

    public MinigameSession(int id, ResourceLocation recipeId, WorkbenchRecipe.Minigame settings, RandomSource random)
    {
        this.id = id;
        this.recipeId = recipeId;
        this.settings = settings;
        this.random = random;
    }

    public int id()
    {
        return this.id;
    }

    public ResourceLocation recipeId()
    {
        return this.recipeId;
    }

    public WorkbenchRecipe.Minigame settings()
    {
        return this.settings;
    }

    public int round()
    {
        return this.round;
    }

    public double zoneCenter()
    {
        return this.zoneCenter;
    }

    public boolean finished()
    {
        return this.round >= this.settings.rounds();
    }

    public void beginRound(long now)
    {
        // Once the round passes the last index the zone and start time are left untouched.
        this.round++;
        if (this.finished())
        {
            return;
        }
        double half = this.settings.zoneWidth() / 2.0;
        // Keeps the whole zone inside 0 to 1 for a random fraction between 0 and 1, for example
        // width 0.2 gives centers from 0.1 to 0.9.
        this.zoneCenter = half + this.random.m_188500_() * (1.0 - this.settings.zoneWidth());
        this.roundStart = now;
    }

    public boolean matches(int sessionId, int roundIndex)
    {
        return sessionId == this.id && roundIndex == this.round && !this.finished();
    }

    public boolean expired(long now)
    {
        // Measured from the current round's start, so each round gets its own timeout.
        return now - this.roundStart > MinigameTiming.roundTimeoutNanos(this.settings.speed());
    }

    public boolean tooEarly(long now)
    {
        return now - this.roundStart < MinigameTiming.MIN_REACTION_NANOS;
    }

    public MinigameGrade stop(long now, int latencyMillis)
    {
        // Latency is clamped to 0 to 300 ms before being subtracted, so a reported 500 ms removes
        // only 300 ms.
        long compensation = Math.max(0, Math.min(latencyMillis, MinigameTiming.MAX_LATENCY_COMPENSATION_MS)) * 1_000_000L;
        // Elapsed time is clamped at 0 so heavy compensation cannot give a negative time.
        double seconds = Math.max(0L, now - this.roundStart - compensation) / 1_000_000_000.0;
        double position = MinigameTiming.barPosition(seconds, this.settings.speed());
        // Normalizes by half the zone width, for example position 0.55, center 0.5, width 0.2
        // gives 0.5, a Good.
        double distance = Math.abs(position - this.zoneCenter) / (this.settings.zoneWidth() / 2.0);
        MinigameGrade grade = MinigameGrade.ofDistance(distance);
        this.points += grade.points();
        return grade;
    }

    public MinigameGrade overall()
    {
        double rounds = this.settings.rounds();
        // Averages over the configured round count, for example grades of 3, 2 and 1 over 3 rounds
        // give 2, a Good.
        return MinigameGrade.ofAverage(this.points / rounds);
    }
}
