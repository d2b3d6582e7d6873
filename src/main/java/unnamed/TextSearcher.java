package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Class used to find the next or previous occurrence of a pattern in the spreadsheet.
 * Results are delivered to the listeners rather than returned.
 */
public final class TextSearcher {

    /** The sheet. */
    private final SpreadsheetController sheet;

    /** The listeners. */
    private final Set<SearchListener> listeners = new HashSet<SearchListener>();

    /** The listener. */
    @Deprecated
    public SearchListener listener;

    /** The searching. */
    boolean searching = false;

	private int maxRow;

	private int maxColumn;

    /**
     * Instantiates a new text searcher.
     *
     * @param sheet the sheet
     */
    public TextSearcher(SpreadsheetController sheet) {
        this.sheet = sheet;
    }

    /**
     * Instantiates a new text searcher.
     *
     * @param touchController the touch controller
     */
    @Deprecated
    public TextSearcher(SpreadsheetTouchController touchController) {
        this(touchController.getSheetModel());
    }

    /**
     * Notify match.
     *
     * @param row the row
     * @param column the column
     */
    private void notifyMatch(int row, int column) {
    	
    	// The flag is cleared before the listeners run, so a listener can start another search
    	// from its callback. The deprecated listener is told before the set.
    	searching = false;

        if (listener != null) {
            listener.onMatchFound(row, column);
        }
        //we always notify both
        {

            // A copy is walked: a listener may remove itself from the set (the replacer does).
            Iterator<SearchListener> iterator = new ArrayList<SearchListener>(listeners).iterator();
            while (iterator.hasNext()) {
                iterator.next().onMatchFound(row, column);
            }
        }


    }

    /**
     * Search forward.
     *
     * @param columnStart the column start
     * @param row the row
     * @param pattern the pattern
     * @return true, if a match was found
     */
    @Deprecated
    private boolean searchForward(int columnStart, final int row, final Pattern pattern) {
        // search on this row to the end
        int column = columnStart;
        boolean found = false;
        // search from cursor to end of line
        for (; column <= maxColumn; column++) {
            // The scan stops at the first matching cell, and the listeners are notified from
            // inside it.
            if (matches(pattern, row, column)) {
                notifyMatch(row, column);
                found = true;
                break;
            }
        }
        // if not found, look in next lines until the end of the sheet
        if (!found && row != maxRow) {
            for (int r = row + 1; r <= maxRow; r++) {
                for (int c = 0; c <= maxColumn; c++) {
                    if (matches(pattern, r, c)) {
                        notifyMatch(r, c);
                        found = true;
                        // breaks the inner loop here
                        break;
                    }
                }
                if (found) {
                    // breaks the outer loop (search for loop for the lines)
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Matches.
     *
     * @param pattern the pattern
     * @param row the row
     * @param column the column
     * @return true, if the cell matches
     */
    private boolean matches(final Pattern pattern, final int row, final int column) {
    	// Any substring match counts, ignoring case. For example, "AN" matches a cell holding
    	// "Banana".
    	return pattern.matcher(sheet.getCellText(row, column)).find();
    }

    /**
     * Search backward.
     *
     * @param columnStart the column start
     * @param row the row
     * @param pattern the pattern
     * @return true, if a match was found
     */
    private boolean searchBackward(final int columnStart, final int row, final Pattern pattern) {
        // search on this row to the start
        int column = columnStart;
        boolean found = false;
        // search from cursor to start of line
        for (; column >= 0; column--) {
            if (matches(pattern, row, column)) {
                notifyMatch(row, column);
                found = true;
                break;
            }
        }
        // if not found, look in previous lines until the start of the sheet
        if (!found && row != 0) {
            for (int r = row - 1; r >= 0; r--) {
                for (int c = maxColumn; c >= 0; c--) {
                    if (matches(pattern, r, c)) {
                        notifyMatch(r, c);
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // breaks the outer loop (search for loop for the lines)
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Adds the listener.
     *
     * @param listener the listener
     */
    public final void addListener(SearchListener listener) {

        this.listeners.add(listener);
    }

    /**
     * Searches forward, unless a search is already running.
     *
     * @param text the text
     * @param inBackground run the search in a new thread
     */
    public final void search(final String text, boolean inBackground) {
        // A request made while a search is running is dropped, not queued. With inBackground
        // false, the scan runs on the caller's thread.
        if (searching) {
            return;
        }
        if (inBackground) {
            final Thread t = new Thread(new SearchThreadRunnable(this, text), "Search Thread");
            t.start();
        } else {
            doSearch(text, true);
        }
    }

    /**
     * Removes the listener.
     *
     * @param listener the listener
     */
    public final void removeListener(SearchListener listener) {

        this.listeners.remove(listener);
    }

    /**
     * Synchronized, so a second thread waits here instead of scanning at the same time. The
     * searching flag is cleared by notifyMatch or below when nothing is found.
     */
    synchronized void doSearch(final String text, boolean forward) {
        boolean found = false;
        // set searching to true to make sure we don't have several instances of the search running at the same time
        searching = true;

        // The scans below take the column first and the row second, so startRow holds the column.
        final int startRow = sheet.getSelectionColumn();
        final int startColumn = sheet.getSelectionRow();
        maxColumn = this.sheet.getMaxColumn() - 1;
        maxRow = this.sheet.getMaxRow() - 1;
        Pattern pattern = Pattern.compile(text, Pattern.CASE_INSENSITIVE);
        // Starts one cell past the selection, or at the next line's start. If nothing turns up, it
        // rescans from the very start, so it wraps, and a lone match in the selected cell is found
        // again.
        if (forward) {
            if (startRow != maxColumn) {
                // search from cursor to end of line
                found = searchForward(startRow + 1, startColumn, pattern);
            } else if (startColumn != maxRow) {
                //search the next line
                found = searchForward(0, startColumn + 1, pattern);
            }
            if (!found) {
                found = searchForward(0, 0, pattern);
            }
        } else {

            // Mirror of the forward case: if nothing is found before the selection, it rescans
            // from the last cell, so it wraps backward.
            if (startRow != 0) {
                // search from cursor to start of line
                found = searchBackward(startRow - 1, startColumn, pattern);
            } else if (startColumn != 0) {
                //search the previous line
                found = searchBackward(maxColumn, startColumn - 1, pattern);
            }
            if (!found) {
                found = searchBackward(maxColumn, maxRow, pattern);
            }
        }
        // With nothing found anywhere, the flag is cleared first, then the deprecated listener and
        // the whole set hear onSearchExhausted.
        if (!found) {
        	searching = false;
        	
            if (listener != null) {
                listener.onSearchExhausted();
            }
            //we always notify both
            {

                Iterator<SearchListener> iterator = new ArrayList<SearchListener>(listeners).iterator();
                while (iterator.hasNext()) {
                    iterator.next().onSearchExhausted();
                }
            }


        }

    }
}
