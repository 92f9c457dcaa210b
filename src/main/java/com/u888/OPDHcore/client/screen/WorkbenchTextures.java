package com.u888.OPDHcore.client.screen;

import net.minecraft.resources.ResourceLocation;

/**
 * Texture constants of the workbench GUI.
 */
public final class WorkbenchTextures {
    private WorkbenchTextures() {
    }

    /**
     * Inventory item-slot art: the 18x18 slot frame from the vanilla
     * container sheet (top-left at pixel 7,17 in the 256x256 sheet).
     */
    public static final ResourceLocation SLOT = new ResourceLocation("minecraft", "textures/gui/container/generic_54.png");

    public static final int SLOT_U = 7;
    public static final int SLOT_V = 17;

    /** Full slot size in pixels. */
    public static final int SLOT_SIZE = 18;

    /**
     * The sheet size that SLOT_U, SLOT_V and SLOT_SIZE are measured against.
     */
    public static final int SLOT_SHEET_WIDTH = 256;
    public static final int SLOT_SHEET_HEIGHT = 256;
}
