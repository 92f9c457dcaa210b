/*
 * Grades one minigame press by its normalized distance from the zone center, turns grades into
 * points and back into an overall grade, and maps the overall grade to a configured refund
 * percent. Grade ordinals are used as points and as the numbers sent over the network, so the
 * constant order is load-bearing.
 */
package com.u888.OPDHcore.minigame;

import com.u888.OPDHcore.config.OpdhConfig;

/**
 * 命中等级：按与命中框中心的归一化距离分为 Perfect / Good / Normal，落在框外为 Miss。
 */
public enum MinigameGrade
{
    /**
     * Declared from worst to best; points(), byIndex and network ordinals all depend on this
     * order.
     */
    MISS("miss"), NORMAL("normal"), GOOD("good"), PERFECT("perfect");

    /** 单次偏差分档边界（按命中框半宽归一化）。 */
    public static final double PERFECT_LIMIT = 0.25;
    /**
     * Distances below 0.25 are Perfect, below 0.60 Good, below 1.0 Normal; exactly 1.0 is already
     * Miss, for example 0.5 gives Good.
     */
    public static final double GOOD_LIMIT = 0.60;

    private final String key;

    MinigameGrade(String key)
    {
        this.key = key;
    }

    public String translationKey()
    {
        return "gui.opdhcore.minigame.grade." + key;
    }

    /** 单次按钮命中换算积分：Perfect 3 / Good 2 / Normal 1 / Miss 0。 */
    public int points()
    {
        return this.ordinal();
    }

    /** 用单次按钮时的距离判定本次节奏档。 */
    public static MinigameGrade ofDistance(double distance)
    {
        if (distance < PERFECT_LIMIT)
        {
            return PERFECT;
        }
        if (distance < GOOD_LIMIT)
        {
            return GOOD;
        }
        return distance < 1.0 ? NORMAL : MISS;
    }

    /** 用多次节奏命中的平均积分换算等级。 */
    public static MinigameGrade ofAverage(double average)
    {
        // Rounds half up and clamps to the valid range, so an average of 2.5 gives Perfect and 1.4
        // gives Normal.
        int index = (int) Math.floor(average + 0.5);
        return MinigameGrade.values()[Math.max(0, Math.min(MinigameGrade.values().length - 1, index))];
    }

    public static MinigameGrade byIndex(int index)
    {
        // Any out-of-range index, such as -1, falls back to Miss.
        return index >= 0 && index < MinigameGrade.values().length ? MinigameGrade.values()[index] : MISS;
    }

    /** 总判定对应的返还百分比，取自配置。 */
    public int refundPercent()
    {
        return switch (this)
        {
            case PERFECT -> OpdhConfig.REFUND_PERFECT.get();
            case GOOD -> OpdhConfig.REFUND_GOOD.get();
            case NORMAL -> OpdhConfig.REFUND_NORMAL.get();
            // Miss always returns 0 and ignores the config.
            case MISS -> 0;
        };
    }
}
