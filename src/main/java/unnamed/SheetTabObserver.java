package unnamed;

/**
 * Told when the user asks to remove a sheet from the sheet tabs, before the removal is confirmed.
 */
public interface SheetTabObserver {

    void onRemoveSheetRequested();
}
