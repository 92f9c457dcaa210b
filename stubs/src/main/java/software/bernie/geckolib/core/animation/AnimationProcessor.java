// Stand-in for GeckoLib's AnimationProcessor: holds a model's bones by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new LinkedHashMap<>();

    /** The bone of that name, or null when the model has none. */
    public CoreGeoBone getBone(String boneName) {
        return bones.get(boneName);
    }

    public void registerGeoBone(CoreGeoBone bone) {
        bones.put(bone.getName(), bone);
    }
}
