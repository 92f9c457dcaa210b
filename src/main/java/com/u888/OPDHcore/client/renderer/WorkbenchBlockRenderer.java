/*
 * Renders workbench block entities through GeckoLib with a `WorkbenchModel`, which hides the
 * blueprint bone whenever the bench has no blueprint.
 */
package com.u888.OPDHcore.client.renderer;

import com.u888.OPDHcore.client.model.WorkbenchModel;
import com.u888.OPDHcore.item.block.WorkbenchBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class WorkbenchBlockRenderer extends GeoBlockRenderer<WorkbenchBlockEntity> {

    public WorkbenchBlockRenderer() {
        super(new WorkbenchModel<>());
    }
}
