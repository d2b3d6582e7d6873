package unnamed;

import com.qo.android.quickword.editors.MVBaseEditor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * The {@link TextEditListener} for the {@link TextSelectionHandler}. It inserts the
 * text at the start of the current selection instead of at the cursor position.
 */
final class InsertTextInputSession implements TextEditListener {

    /**
     * Reference to the owning {@link TextSelectionHandler}
     */
    private TextSelectionHandler owner;

    InsertTextInputSession(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean isEnabled() {
        // Reports disabled even though insertText still acts when called.
        return false;
    }

    @Override
    public void insertText(CharSequence text) {
        TextCursorController displayCursor = owner.pageControl.getCursorController();
        // The selection is deleted first, and the paragraph is read afterwards, so the text lands
        // where the selection began.
        owner.deleteSelection();

        // The cursor goes right after the inserted text: an offset of 3 plus 5 characters gives 8.
        TextPosition newTextCursorPosition = new TextPosition(owner.selectionStart, owner.selectionStart.getCursorPos() + text.length());
        XParagraph paragraph = owner.pageControl.getDocument().paragraphAt(owner.selectionStart);

        XParagraph newParagraph = MVBaseEditor.insertText(text, owner.selectionStart.getCursorPos(), paragraph);
        MVBaseEditor.replaceParagraph2(owner.selectionStart, newParagraph, newTextCursorPosition);

        displayCursor.setCursorPosition(newTextCursorPosition);
        displayCursor.refresh();

        // The selection is marked finished before the display cursor is activated.
        owner.markInactive();

        displayCursor.activate();
    }

    @Override
    public void setCursorPosition(int charIndex) {
    }

    @Override
    public void clearHighlight() {
    }

    @Override
    public void setHighlight(int start, int end) {
    }

    @Override
    public void deleteChars(int count) {
    }

}
