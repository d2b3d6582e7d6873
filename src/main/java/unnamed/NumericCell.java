/*
 * Declares nothing beyond NumericSheet and only names that type.
 */
package unnamed;

public interface NumericCell extends NumericSheet {
}
