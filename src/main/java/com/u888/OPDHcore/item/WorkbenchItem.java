/*
 * Places the workbench block from an item stack, adding nothing to BlockItem's own behaviour.
 */
package com.u888.OPDHcore.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * The workbench's block item.
 */
public class WorkbenchItem extends BlockItem {

    public WorkbenchItem(Block block, Properties properties) {
        super(block, properties);
    }
}
