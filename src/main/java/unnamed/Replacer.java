package unnamed;

import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs single and all-cell replaces. It listens to its own searcher only between replaceOnce and
 * that search's match or exhaustion.
 */
public final class Replacer implements SearchListener {

    /**
     * The context.
     */
    SearchContext context;
    /**
     * The searcher.
     */
    TextSearcher searcher;
    /**
     * The find text.
     */
    String findText;
    /**
     * The replace text.
     */
    String replaceText;
    /**
     * The progress listeners.
     */
    final Set<SearchProgressListener> progressListeners = new HashSet<SearchProgressListener>();
    /**
     * A set of listeners to be notified for various replace operations.
     */
    final Set<ReplaceListener> replaceListeners = new HashSet<ReplaceListener>();
    /**
     * The sheet.
     */
    SpreadsheetController sheet;

    /**
     * Instantiates a new replacer.
     *
     * @param sheet the sheet
     * @param context the context
     */
    public Replacer(SpreadsheetController sheet, SearchContext context) {
        this.sheet = sheet;
        this.context = context;

        searcher = new TextSearcher(sheet);

        // initialize base layer as a replace and search progress listener

        addProgressListener((SearchProgressListener) sheet.baseLayer);
        addReplaceListener((ReplaceListener) sheet.baseLayer);
    }

    /**
     * Notify not found.
     */
    protected final void notifyNotFound() {

        // The set's iterator is fail-fast, so callbacks must not add or remove progress listeners
        // during this loop.
        Iterator<SearchProgressListener> iterator = progressListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onReplaceNotFound();
        }
    }

    /**
     * Notify progress.
     *
     * @param row the row
     * @param col the col
     * @param matchCount the match count
     */
    final void notifyProgress(int row, int col, int matchCount) {

        Iterator<SearchProgressListener> iterator = progressListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onSearchProgress(row, col, matchCount);
        }
    }

    /**
     * Adds the progress listener.
     *
     * @param listener the listener
     */
    /** Lets the given editor follow the matches while replacing. */
    public final void attach(SheetEditorController controller) {
        searcher.addListener(controller);
    }

    public final void addProgressListener(SearchProgressListener listener) {
        this.progressListeners.add(listener);
    }

    /**
     * Adds the replace listener.
     *
     * @param listener the listener
     */
    public final void addReplaceListener(ReplaceListener listener) {
        this.replaceListeners.add(listener);
    }

    /**
     * Starts a search for the next occurrence if the current cell matches,
     * otherwise notifies that nothing was found.
     *
     * @param searchText the search text
     * @param replaceText the replace text
     */
    public final void replaceOnce(String searchText, String replaceText) {

        // Stored for onMatchFound, which does the replacing once the search reports back.
        this.findText = searchText;
        this.replaceText = replaceText;
        Pattern pattern = Pattern.compile(searchText, Pattern.CASE_INSENSITIVE);

        int currentColumn = sheet.getSelectionColumn();
        int currentRow = sheet.getSelectionRow();

        String value = sheet.getCellText(currentRow, currentColumn);
        Matcher current = pattern.matcher(value);

        // A search starts only if the selected cell matches right now. Otherwise listeners hear
        // onReplaceNotFound at once.
        if (current.find()) {
            searcher.addListener(this);
            // The new thread calls search with false, so the scan runs on that thread rather than
            // spawning another one.
            final Thread t = new Thread(new ReplaceOnceRunnable(this, searchText), "Replace Once Thread");
            t.start();
        } else {
            notifyNotFound();
        }
    }

    @Override
    public final void onMatchFound(int col, int row) {
        CellPosition3 cp = null;

        cp = sheet.getActiveCellKey();

        if (context != null) {
            final  SearchContext context = this.context;
            final String findText = this.findText;
            final String replaceText = this.replaceText;
            final   CellPosition3 cell = cp;

            if (cell != null) {
                Pattern pattern = Pattern.compile(findText, Pattern.CASE_INSENSITIVE);

                String oldValue = context.sheetView.getSheetModel().getCellText(cell.row, cell.column);
                Matcher matcher = pattern.matcher(oldValue);
                String newValue = matcher.replaceAll(replaceText);


                UndoableAction action = ActionsFactory.getInstance().createCellContentChange(cell, oldValue, newValue, context.sheetView.getSheetModel().getActiveSheetIndex(), false);
                // A null action from the factory is skipped.
                if (action != null) {
                    ActionsFactory.getInstance().queueAction(action);
                }
            }
        }

        // Reports a count of 1, and ReplaceAllDoneRunnable shows no toast for that count.
        notifyProgress(col, row, 1);


        // Unregistering here makes each replaceOnce handle exactly one search result.
        searcher.removeListener(this);
    }

    @Override
    public final void onSearchExhausted() {
        // Exhaustion reports not found and also ends listening.
        notifyNotFound();
        searcher.removeListener(this);
    }
}
