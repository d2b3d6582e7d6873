/*
 * Gives a cell area's first and last row and column.
 */
package unnamed;

public interface Bounds {
    int getFirstColumn();
    int getFirstRow();

    int getLastColumn();
    int getLastRow();
}
