/*
 * Sheet tab callbacks: clearing, selection with count, name input, index change and edit requests.
 */
package unnamed;

public interface SheetTabListener {
    void onClear();
    void onSelect(int sheetSelected, int sheetCount);
    void onInput(int index, String name);
    void onIndexChanged(int sheetIndex);
    void onEditRequested(int sheetIndex);
}
