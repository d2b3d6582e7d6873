/*
 * Joins SheetFlags and SheetElement without adding members.
 */
package unnamed;

public interface RowAttributes extends SheetFlags, SheetElement {
}
