package unnamed;

import android.content.res.Configuration;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the text for a custom view and connects it to the input method. In landscape it also
 * pushes the whole text to the fullscreen extract editor.
 */
public final class TextEditor {
    View view;

    public SpannableStringBuilder editable;

    TextKeyListener keyListener;

    boolean fullscreen;

    ExtractedText extractedText;

    int token;

    public TextInputCallback listener;

    private final TextWatcher watcher;

    private boolean suggestionsEnabled;

    public TextEditor(View v) {
        keyListener = null;
        fullscreen = false;
        // setText replaces this instance, so references to an older editable stop tracking the
        // text.
        editable = new SpannableStringBuilder("");
        watcher = new SpanTextWatcher(this);
        view = v;
        suggestionsEnabled = true;
        // Capitalizes sentences, with autotext off.
        keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
    }

    /** Reports the cursor and pushes the text to the fullscreen editor, marked as selecting. */
    static void pushSelectingText(TextEditor editor) {
        // Does nothing until extractedText has been set and the view was in landscape when the
        // input connection was created.
        if (editor.fullscreen && editor.extractedText != null) {
            if (editor.listener != null) {
                editor.listener.onCursorPositionChanged(Selection.getSelectionEnd(editor.editable));
            }
            InputMethodManager inputmethodmanager = (InputMethodManager)editor.view.getContext().getSystemService("input_method");
            editor.extractedText.text = editor.editable;
            editor.extractedText.selectionStart = Selection.getSelectionStart(editor.editable);
            editor.extractedText.selectionEnd = Selection.getSelectionEnd(editor.editable);
            // A changed range from 0 to Integer.MAX_VALUE covers any text length, so the extract
            // editor replaces all of its text.
            editor.extractedText.partialStartOffset = 0;
            editor.extractedText.partialEndOffset = 0x7fffffff;
            // FLAG_SELECTING tells the extract editor that selection mode is active.
            editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE | ExtractedText.FLAG_SELECTING;
            inputmethodmanager.updateExtractedText(editor.view, editor.token, editor.extractedText);
        }
    }

    /** Reports the cursor and pushes the text to the fullscreen editor as a single line. */
    static void pushSingleLineText(TextEditor editor) {
        if (editor.fullscreen && editor.extractedText != null) {
            if (editor.listener != null) {
                editor.listener.onCursorPositionChanged(Selection.getSelectionEnd(editor.editable));
            }
            InputMethodManager inputmethodmanager = (InputMethodManager)editor.view.getContext().getSystemService("input_method");
            editor.extractedText.text = editor.editable;
            editor.extractedText.selectionStart = Selection.getSelectionStart(editor.editable);
            editor.extractedText.selectionEnd = Selection.getSelectionEnd(editor.editable);
            editor.extractedText.partialStartOffset = 0;
            editor.extractedText.partialEndOffset = 0x7fffffff;
            editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
            inputmethodmanager.updateExtractedText(editor.view, editor.token, editor.extractedText);
        }
    }

    public final InputConnection onCreateInputConnection(EditorInfo editorinfo) {
        editorinfo.inputType = InputType.TYPE_CLASS_TEXT;
        if (suggestionsEnabled) {
            editorinfo.inputType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        Configuration configuration = view.getContext().getResources().getConfiguration();
        // Recomputed only when a new input connection is created. restartInput in setText triggers
        // that.
        fullscreen = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        editorinfo.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        if (listener != null) {
            final TextInputCallback l = listener;
            // With a listener the extract UI is turned off, although fullscreen may still be true.
            editorinfo.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }
        // The input method always starts with the cursor at 0, whatever the current selection is.
        editorinfo.initialSelStart = 0;
        editorinfo.initialSelEnd = 0;
        return new EditorInputConnection(this, view);
    }

    final void pushExtractedText() {
        if (fullscreen && extractedText != null) {
            InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService("input_method");
            extractedText.text = editable;
            extractedText.selectionStart = Selection.getSelectionStart(editable);
            extractedText.selectionEnd = Selection.getSelectionEnd(editable);
            extractedText.partialStartOffset = 0;
            extractedText.partialEndOffset = 0x7fffffff;
            inputmethodmanager.updateExtractedText(view, token, extractedText);
        }
    }

    public final void setCursorPosition(int position) {
        // Rebuilding from the plain string drops every span except the watcher, which setText
        // reattaches.
        setText(new SpannableStringBuilder(editable.toString()), position);
    }

    public final void setText(SpannableStringBuilder text, int selectionPos) {
        editable = text;
        // The watcher has to be attached again on every new editable. INCLUSIVE_INCLUSIVE keeps
        // text inserted at either end inside the span.
        editable.setSpan(watcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // -1 places the cursor at the start.
        int start = selectionPos == -1 ? 0 : selectionPos;
        int end = selectionPos == -1 ? 0 : selectionPos;
        Selection.setSelection(editable, start, end);
        InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService("input_method");
        inputmethodmanager.updateSelection(view, selectionPos, selectionPos, -1, -1);
        inputmethodmanager.restartInput(view);
        pushExtractedText();
    }

    public final boolean onKeyDown(int keycode, KeyEvent event) {
        // Key events edit editable directly; the attached watcher reports the changes.
        return keyListener.onKeyDown(view, editable, keycode, event);
    }

    public final boolean onKeyUp(int keycode, KeyEvent event) {
        return keyListener.onKeyUp(view, editable, keycode, event);
    }
}
