// Stand-in for GeckoLib's AnimatableInstanceCache: the instance cache of an animatable (it keeps no managers).
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    public AnimatableInstanceCache(GeoAnimatable animatable) {
    }
}
