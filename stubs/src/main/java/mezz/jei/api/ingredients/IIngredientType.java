// Stand-in for JEI's IIngredientType: marks an ingredient kind.
package mezz.jei.api.ingredients;

/**
 * Declares no methods here, while JEI's IIngredientType requires getIngredientClass.
 */
public interface IIngredientType<T> {
}
