/*
 * Passes changes in a TextEditor's buffer on to its TextEditListener. onTextChanged reports each
 * change as a cursor move, a deletion and an insertion, then pushes the extracted text to the
 * input method. afterTextChanged runs only while the listener is enabled; it derives a cursor
 * position from background color spans and a highlight from the last underline span.
 * beforeTextChanged does nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * Listens to text changes and informs the listener.
 */
final class SpanTextWatcher implements TextWatcher {
    /**
     * Editor.
     */
    private TextEditor owner;

    /**
     * Default constructor.
     * @param aOwner editor
     */
    SpanTextWatcher(final TextEditor aOwner) {
        this.owner = aOwner;
    }

    /** Called after the text has changed.
     * {@inheritDoc}
     */
    @Override
    public final void afterTextChanged(final Editable editable) {
        // Span-based cursor and highlight updates are skipped when there is no listener or it is
        // disabled, although onTextChanged still forwards edits.
        if (owner.listener != null && owner.listener.isEnabled()) {
            final BackgroundColorSpan[] spans = editable.getSpans(
                    0, editable.length(),
                    BackgroundColorSpan.class);

            if (spans != null && spans.length > 0) {
                final int selEnd = Selection.getSelectionEnd(editable);
                final ForegroundColorSpan[] spansFg =
                        editable.getSpans(
                                0, editable.length(),
                                ForegroundColorSpan.class);
                final int cursorPos;
                // When foreground spans exist and there is more than one background span, the
                // cursor goes to the start of the last background span returned. With no
                // foreground spans, the caret is reported only at the text's start or end: for
                // length 10, a selection end of 10 is sent, but 4 sends nothing.
                if (spansFg.length > 0 && spans.length > 1) {
                    cursorPos = editable.getSpanStart((
                            spans)[spans.length - 1]);

                    owner.listener.setCursorPosition(cursorPos);
                } else if (spansFg.length == 0
                        && (selEnd == 0 || selEnd == editable.length())) {
                    cursorPos = selEnd;

                    owner.listener.setCursorPosition(cursorPos);
                }
            }

            final UnderlineSpan[] spansUnderline = editable.getSpans(0,
                    editable.length(), UnderlineSpan.class);
            // Only the last underline span counts. For example, a span 3..7 sets highlight 3..7,
            // while an empty span or no span clears it.
            if (spansUnderline != null && spansUnderline.length != 0) {
                final int startHighlight = editable.getSpanStart(
                        spansUnderline[spansUnderline.length - 1]);
                final int endHighlight = editable.getSpanEnd(
                        spansUnderline[spansUnderline.length - 1]);
                if (startHighlight >= endHighlight) {
                    owner.listener.clearHighlight();
                } else {
                    owner.listener.setHighlight(startHighlight,
                                                endHighlight);
                }
            } else {
                owner.listener.clearHighlight();
            }
        }

    }

    /** Called before the text changes.
     *
     * This is ignored.
     * {@inheritDoc}
     */
    @Override
    public final void beforeTextChanged(final CharSequence sequence,
                                        final int start,
                                        final int before,
                                        final int end) {
        // ignore
    }

    /** Called when the text has changed; forwards deletions and
     * insertions to the listener.
     * {@inheritDoc}
     */
    @Override
    public final void onTextChanged(final CharSequence charSequence,
                                    final int start,
                                    final int before,
                                    final int end) {
        if (owner.listener != null) {
            // Here end is the inserted count. Replacing "bc" in "abcd" with "X" gives start 1,
            // before 2 and end 1, so the cursor moves to 3, 2 chars are deleted and "X" is
            // inserted.
            if (end - before < 0) {
                // nothing to do for a net removal
            }
            if (before > 0) {
                owner.listener.setCursorPosition(start + before);
                owner.listener.deleteChars(before);
            }
            if (end > 0) {
                owner.listener.insertText(charSequence.subSequence(start,
                                                                    start + end));
            }
            // The input method is refreshed after every change, even one with nothing removed or
            // inserted.
            owner.pushExtractedText();
        }
    }
}
