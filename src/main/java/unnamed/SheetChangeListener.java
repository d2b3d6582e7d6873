package unnamed;

/**
 * Told when the content of the sheet shown in the editor has changed.
 */
public interface SheetChangeListener {

    void onSheetChanged();
}
