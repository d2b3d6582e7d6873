package unnamed;

/**
 * Defines the contract between the text editor and its listener.
 */
public interface TextEditListener {
    /**
     * Remove some elements from the document.
     *
     * @param charsNumber The length to delete
     */
    void deleteChars(int charsNumber);

    /**
     * Inserts string into the document at the current caret position.
     * Replaces the currently selected text.
     *
     * @param text The text to insert at the caret.
     */
    void insertText(CharSequence text);

    /**
     * Moves caret to the specified position.
     *
     * @param offset - new cursor position
     */
    void setCursorPosition(int offset);

    /**
     * Called only with start < end. SpanTextWatcher calls clearHighlight instead for empty ranges.
     */
    void setHighlight(int start, int end);

    void clearHighlight();


    /**
     * When false, the watcher skips caret and highlight updates, but onTextChanged still forwards
     * edits.
     */
    boolean isEnabled();
}
