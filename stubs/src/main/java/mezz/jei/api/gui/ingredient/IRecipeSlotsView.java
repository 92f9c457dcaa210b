// Stand-in for JEI's IRecipeSlotsView: read-only view of all slots of a laid-out recipe.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
