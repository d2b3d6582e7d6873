/*
 * A Worksheet element with a start column and an outline level.
 */
package unnamed;

public interface ColumnRange extends Worksheet, SheetElement {
    short getStartColumn();

    int getOutlineLevel();
}
