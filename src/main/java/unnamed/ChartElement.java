/*
 * Joins SheetFlags and SheetElement into one type, adding no members of its own.
 */
package unnamed;

public interface ChartElement extends SheetFlags, SheetElement {

}
