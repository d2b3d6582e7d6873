/*
 * Sets a selected index or clears the selection.
 */
package unnamed;

public interface SelectionListener3 {
    void setSelectedIndex(int index);
    void clearSelection();
}
