// Stand-in for Minecraft's Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** getRotation: the rotation that mirrors the given facing. */
    public Rotation m_54846_(Direction direction) {
        boolean alongZ = direction == Direction.NORTH || direction == Direction.SOUTH;
        if (this == LEFT_RIGHT && alongZ || this == FRONT_BACK && !alongZ && direction.stepY() == 0) {
            return Rotation.CLOCKWISE_180;
        }
        return Rotation.NONE;
    }
}
