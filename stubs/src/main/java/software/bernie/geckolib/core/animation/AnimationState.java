// Stand-in for GeckoLib's AnimationState: handed to a model for one render (its frame values are not kept).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean moving) {
    }
}
