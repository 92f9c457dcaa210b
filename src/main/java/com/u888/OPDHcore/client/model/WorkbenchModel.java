/*
 * A GeckoLib model that uses the same model, texture and animation files for every animatable. It
 * shows or hides the bone named "bp" according to whether a workbench holds a blueprint.
 */
package com.u888.OPDHcore.client.model;

import com.u888.OPDHcore.item.block.WorkbenchBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class WorkbenchModel<T extends GeoAnimatable> extends GeoModel<T> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("opdhcore", "geo/workbench.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("opdhcore", "textures/block/workbench.png");

    private static final String BLUEPRINT_BONE = "bp";
    private static final ResourceLocation ANIMATION =
            new ResourceLocation("opdhcore", "animations/workbench.animation.json");

    @Override public ResourceLocation getModelResource(T animatable)     { return MODEL; }
    @Override public ResourceLocation getTextureResource(T animatable)   { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(T animatable) { return ANIMATION; }

    /**
     * Runs on each animation pass. If the geo file has no "bp" bone, or the animatable is not a
     * `WorkbenchBlockEntity`, this does nothing. Otherwise the bone is hidden exactly when
     * `hasBlueprint()` is false.
     */
    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        CoreGeoBone blueprint = getAnimationProcessor().getBone(BLUEPRINT_BONE);
        if (blueprint != null && animatable instanceof WorkbenchBlockEntity bench) {
            blueprint.setHidden(!bench.hasBlueprint());
        }
    }
}
