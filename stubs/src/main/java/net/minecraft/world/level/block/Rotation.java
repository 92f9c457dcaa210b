// Stand-in for Minecraft's Rotation (clockwise, seen from above).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** rotate */
    public Direction m_55954_(Direction direction) {
        if (direction.stepY() != 0) return direction;
        Direction out = direction;
        for (int i = 0; i < ordinal(); i++) out = out.m_122427_();
        return out;
    }
}
