// Stand-in for GeckoLib's CoreGeoBone: a named model bone that can be hidden.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    void setHidden(boolean hidden);
}
