/*
 * Defines a block that reports RenderShape.INVISIBLE for every state, so no block model is drawn
 * for it, while collision and its other traits come from the Properties it is given.
 */
package com.u888.OPDHcore.item.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A platform that is never drawn.
 */
public class InvisiblePlatformBlock extends Block {

    public InvisiblePlatformBlock(Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
