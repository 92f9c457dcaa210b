// Stand-in for GeckoLib's AnimatableManager: the controllers one animatable instance registered.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final List<Object> controllers = new ArrayList<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    /** The controllers registered by the animatable (stub: plain objects, the mod registers none). */
    public List<Object> getControllers() {
        return Collections.unmodifiableList(controllers);
    }

    /** Collects the controllers an animatable registers. */
    public static final class ControllerRegistrar {
        private final List<Object> controllers;

        public ControllerRegistrar(List<Object> controllers) {
            this.controllers = controllers;
        }

        public ControllerRegistrar add(Object... newControllers) {
            Collections.addAll(controllers, newControllers);
            return this;
        }
    }
}
