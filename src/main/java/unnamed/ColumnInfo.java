/*
 * Adds a single column index to a ColumnRange sheet element.
 */
package unnamed;

public interface ColumnInfo extends ColumnRange, SheetElement {
    int getColumnIndex();
}
