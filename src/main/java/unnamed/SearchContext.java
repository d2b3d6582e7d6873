package unnamed;

/**
 * Search/replace context.
 */
public final class SearchContext {

    /** The sheet view. */
    SpreadsheetTouchController sheetView;

    /**
     * Instantiates a new search context.
     *
     * @param sheetView the sheet view
     */
    public SearchContext(SpreadsheetTouchController sheetView) {
        // Replacer and ReplaceAllClickListener reach the controller through this view.
        this.sheetView = sheetView;
    }
}
