// Stand-in for GeckoLib's GeoBone: a named bone with a hidden flag.
package software.bernie.geckolib.cache.object;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private boolean hidden;

    public GeoBone(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * GeckoLib's bone also hides its children; this stub has none.
     */
    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        return "GeoBone[" + name + (hidden ? ", hidden]" : "]");
    }
}
