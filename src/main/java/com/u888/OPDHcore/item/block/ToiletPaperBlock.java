/*
 * Declares a block type that passes its properties to Block and adds nothing else.
 */
package com.u888.OPDHcore.item.block;

import net.minecraft.world.level.block.Block;

public class ToiletPaperBlock extends Block {

    public ToiletPaperBlock(Properties properties) {
        super(properties);
    }
}
