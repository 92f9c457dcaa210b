// Stand-in for JEI's IFocusGroup: the ingredients the viewer is focused on (the stand-in JEI never focuses).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = () -> true;

    boolean isEmpty();
}
