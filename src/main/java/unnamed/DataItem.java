/*
 * Mutable holder that pairs a label with start and end indexes.
 */
package unnamed;

public final class DataItem {

    public String label;
    public int startIndex;
    public int endIndex;
    private boolean selected = false;

    public DataItem(String label) {
        this.label = label;
    }

}
