// Stand-in for GeckoLib's AnimatableManager: only its ControllerRegistrar, the type registerControllers takes.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    /** Collects the controllers an animatable registers (none are kept here). */
    public static final class ControllerRegistrar {
    }
}
