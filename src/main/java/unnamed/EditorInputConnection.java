/*
 * Connects an input method to a TextEditor's edit buffer, reading and writing it through the
 * host's fields (editable, view, keyListener, listener, fullscreen, extractedText and token).
 * getEditable returns host.editable, so BaseInputConnection's default text operations edit that
 * same buffer. Context menu actions and editor actions are handled here only in fullscreen mode,
 * and each is followed by TextEditor.pushSelectingText or pushSingleLineText. Outside fullscreen
 * they return false or fall through to the default handling. Selection changes are passed on to
 * host.listener as cursor positions.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

/**
 * Defines the contract between input connection and an input method.
 */
final class EditorInputConnection extends BaseInputConnection {
    /**
     * Text editor object
     */
    private TextEditor host;

    /**
     * Default constructor.
     *
     * @param aEditor Editor
     * @param targetView View describing the input.
     */
    EditorInputConnection(final TextEditor aEditor,
                          final View targetView) {
        // Passing true marks this as a full editor, so BaseInputConnection works on the Editable
        // returned by getEditable instead of a private dummy buffer.
        super(targetView, true);
        this.host = aEditor;
    }

    /**
     * Clears the meta key states associated with the keyEventModifier.
     *
     * @param keyEventModifier The meta key modifier flags to clear.
     *
     * @return True if states is cleared, false otherwise.
     *
     */
    @Override
    public final boolean clearMetaKeyStates(final int keyEventModifier) {
        // A null buffer reports false without touching the key listener.
        final Editable content = this.getEditable();
        final boolean result;

        if (content == null) {
            result = false;

        } else {
            try {
                // Content is not empty
                host.keyListener.clearMetaKeyState(host.view,
                                                   content, keyEventModifier);
            } catch (AbstractMethodError e) {
                // The key listener does not implement this method.
            }

            // The result is still true when the key listener threw AbstractMethodError and so
            // cleared nothing.
            result = true;
        }

        return result;
    }

    /**
     * Returns editable object.
     *
     * @return Editable object.
     */
    @Override
    public final Editable getEditable() {
        return this.host.editable;
    }

    /**
     * On get extracted text request by the input method,
     * the editor provides it with the text.
     *
     * @param request
     *            the parameter for requesting how update should happen
     * @param hintMaxChars
     *            the request flags; ignored
     *
     * @return ExtractedText object.
     */
    @Override
    public final ExtractedText getExtractedText(final ExtractedTextRequest
                                                    request,
                                                final int hintMaxChars) {
        // Each request replaces host.extractedText with a new object whose text field refers to
        // the host's editable itself. It always reports the whole buffer: for "abcd" with the
        // caret at 2, the selection is 2..2 and the partial range is 0..4. The buffer and the
        // request must both be non-null, and the request's token is kept on the host.
        this.host.extractedText = new ExtractedText();

        final Editable content = this.getEditable();
        this.host.extractedText.text = content;
        this.host.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;

        final int startY = Selection.getSelectionStart(content);
        this.host.extractedText.selectionStart = startY;
        this.host.extractedText.selectionEnd = Selection.getSelectionEnd(content
                                                                         );
        this.host.extractedText.startOffset = 0;
        this.host.extractedText.partialStartOffset = 0;
        this.host.extractedText.partialEndOffset = content.length();
        this.host.token = request.token;

        return this.host.extractedText;
    }

    /**
     * Performs the editor context menu action.
     *
     * @param contextMenuId The context menu id.
     *
     * @return True if the action is performed, false otherwise.
     */
    @Override
    public final boolean performContextMenuAction(final int contextMenuId) {
        final boolean result;
        // Outside fullscreen, no menu id is handled and every call returns false.
        if (host.fullscreen) {
            final ClipboardManager clipboard = (ClipboardManager)
                    host.view.getContext().getSystemService(Context.
                                                            CLIPBOARD_SERVICE);
            switch (contextMenuId) {
                // Select all covers 0..length and then switches the host into its selecting state.
                case android.R.id.selectAll:
                    Selection.setSelection(host.editable, 0,
                                           host.editable.length());
                    TextEditor.pushSelectingText(host);
                    result = true;
                    break;
                case android.R.id.startSelectingText:
                    TextEditor.pushSelectingText(host);
                    result = true;
                    break;
                // Stopping the selection collapses it onto its later end, whichever direction it
                // was made in; a selection from 5 back to 2 leaves the caret at 5.
                case android.R.id.stopSelectingText:
                    final int selectionStartStop = Selection.getSelectionStart(
                            host.editable);
                    final int selectionEndStop = Selection.getSelectionEnd(
                            host.editable);
                    final int endStop = Math.max(selectionStartStop,
                                                 selectionEndStop);
                    Selection.setSelection(host.editable, endStop,
                                           endStop);
                    TextEditor.pushSingleLineText(host);
                    result = true;
                    break;

                // The bounds are ordered with min and max because a selection can run backwards.
                // For example, "hello" with selection 1..3 puts "el" on the clipboard, leaves the
                // caret at 3 and deletes 1..3, giving "hlo".
                case android.R.id.cut:
                    final int selectionStartcut = Selection.getSelectionStart(
                            host.editable);
                    final int selectionEndCut = Selection.getSelectionEnd(host
                            .editable);
                    final int betweenCut = Math.min(selectionStartcut,
                                                    selectionEndCut);
                    final int endCut = Math.max(selectionStartcut,
                                                selectionEndCut);
                    // With no selection, the whole text is cut: the listener's cursor goes to the
                    // end first, then the buffer is emptied.
                    if (selectionStartcut == selectionEndCut) {
                        if (host.listener != null) {
                            host.listener.setCursorPosition(host.editable.
                                    length());
                        }
                        clipboard.setText(host.editable.toString());
                        host.editable.delete(0, host.editable.length());
                    } else {
                        final String text = host.editable.toString();
                        clipboard.setText(text.substring(betweenCut, endCut));
                        Selection.setSelection(host.editable, endCut, endCut);
                        TextEditor.pushSingleLineText(host);
                        host.editable.delete(betweenCut, endCut);
                    }
                    result = true;
                    break;
                // Copy first collapses the selection onto its end; an empty selection copies the
                // entire text rather than nothing.
                case android.R.id.copy:
                    final int selectionStartcopy = Selection.
                            getSelectionStart(host.editable);
                    final int selectionEndCopy = Selection.
                            getSelectionEnd(host.editable);
                    final int betweenCopy = Math.min(selectionStartcopy,
                                                     selectionEndCopy);
                    final int endCopy = Math.max(selectionStartcopy,
                                                 selectionEndCopy);
                    Selection.setSelection(host.editable, endCopy, endCopy);
                    TextEditor.pushSingleLineText(host);
                    if (betweenCopy == endCopy) {
                        clipboard.setText(host.editable.toString());
                    } else {
                        clipboard.setText(host.editable.toString().
                                subSequence(betweenCopy, endCopy));
                    }
                    result = true;
                    break;
                // The caret is placed at the selection's end, and then the range min..max is
                // replaced. For example, "abcd" with selection 1..3 and "XY" on the clipboard
                // gives "aXYd". With no clipboard text, nothing changes but true is still
                // returned.
                case android.R.id.paste:
                    final int selectionStartPaste = Selection.getSelectionStart(
                            host.editable);
                    final int selectionEndPaste = Selection.getSelectionEnd(
                            host.editable);
                    final int betweenPaste = Math.min(selectionStartPaste,
                                                      selectionEndPaste);
                    final int endPaste = Math.max(selectionStartPaste,
                                                  selectionEndPaste);
                    final CharSequence clipboardText = clipboard.getText();
                    if (clipboardText != null) {
                        Selection.setSelection(host.editable, endPaste,
                                               endPaste);
                        host.editable.replace(betweenPaste, endPaste,
                                              clipboardText);
                    }
                    result = true;
                    break;
                // Returns true even when no input method manager is available and no picker is
                // shown.
                case android.R.id.switchInputMethod:
                    final InputMethodManager mIMM = (InputMethodManager)
                            host.view.getContext().getSystemService(Context.
                                                                    INPUT_METHOD_SERVICE);
                    if (mIMM != null) {
                        mIMM.showInputMethodPicker();
                    }
                    result = true;
                    break;
                // Any other menu id is reported as not handled.
                default:
                    result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Performs the editor action.
     *
     * @param editorAction The editor action.
     *
     * @return true in fullscreen mode, otherwise the result of the default handling
     */
    @Override
    public final boolean performEditorAction(final int editorAction) {
        final boolean result;
        // In fullscreen, every editor action, whatever its code, hides the soft keyboard,
        // collapses the selection onto its end and switches the host back to single-line text.
        if (host.fullscreen) {
            // Hide the soft keyboard and collapse the selection
            final InputMethodManager imm = (InputMethodManager)
                    host.view.getContext().getSystemService(Context.
                                                            INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(host.view.getWindowToken(), 0);
            final int selectionEnd = Selection.getSelectionEnd(host.editable);
            Selection.setSelection(host.editable, selectionEnd, selectionEnd
            );
            TextEditor.pushSingleLineText(host);
            result = true;
        } else {
            result = super.performEditorAction(editorAction);
        }
        return result;
    }

    /**
     * A key that the input method sends (Enter, Delete with no text before the caret, arrows)
     * goes to the view's own key handling.
     */
    @Override
    public final boolean sendKeyEvent(final KeyEvent event) {
        // The result is whatever the view's key dispatch reports; BaseInputConnection's own key
        // handling is not used.
        return host.view.dispatchKeyEvent(event);
    }

    /**
     * A negative start is ignored entirely, yet true is still returned. Otherwise the selection is
     * applied through the base class. In fullscreen, a non-empty, in-range selection switches the
     * host into its selecting state. The listener receives end as its cursor, or the text length
     * when either bound lies past it; with length 4, setSelection(2, 6) moves the cursor to 4.
     */
    @Override
    public final boolean setSelection(final int start, final int end) {
        if (start >= 0) {
            super.setSelection(start, end);
            if (host.fullscreen && start <= host.editable.length()
                    && end <= host.editable.length() && start != end) {
                TextEditor.pushSelectingText(host);
            }

            if (host.listener != null) {
                if (start <= host.editable.length()
                        && end <= host.editable.length()) {
                    host.listener.setCursorPosition(end);
                } else {
                    host.listener.setCursorPosition(host.editable.length());
                }
            }
        }
        return true;
    }
}
