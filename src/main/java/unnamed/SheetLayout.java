/*
 * Adds a first and a last row, as shorts, to the SheetFlags element.
 */
package unnamed;

public interface SheetLayout extends SheetFlags, SheetElement {
    short getFirstRow();

    short getLastRow();
}
