/*
 * A plain block whose behaviour comes wholly from the Properties passed in.
 */
package com.u888.OPDHcore.item.block;

import net.minecraft.world.level.block.Block;

public class MedicineBoxBlock extends Block {

    public MedicineBoxBlock(Properties properties) {
        super(properties);
    }
}
