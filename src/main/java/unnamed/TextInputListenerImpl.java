/*
 * Turns text input into undoable edits on a TextEditor's current shape. Each insertion or deletion
 * at the caret either extends the pending coalescable edit action and re-executes it, or creates a
 * new edit action that is added to the undo manager. It also keeps an underline highlight range
 * and clamps the caret offset to the paragraph length.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;

public final class TextInputListenerImpl implements TextEditListener {

  private TextEditor editor;


  public TextInputListenerImpl(final TextEditor quickTextEditor) {
    this.editor = quickTextEditor;
  }


  @Override
  public final void clearHighlight() {
    editor.underlineRange = false;
  }


  @Override
  public final void deleteChars(int noOfChars) {
    // If the caret's paragraph, shape and document match the pending edit, the deletion is merged
    // into it and run again, so consecutive keystrokes share one action.
    if (UndoRedoManager.getInstance().isEditTextCoalescable(editor.caret.paragraph,
        editor.shape.getShapeId(), editor.docId)) {
      // The count is capped at the caret offset. For example, deleting 5 characters with the caret
      // at offset 3 asks for only 3.
      final UndoableAction pendingEditTextAction = UndoRedoManager.getInstance()
          .getPendingEditTextAction();
      ((EditTextAction) pendingEditTextAction).deleteText(
          Math.min(noOfChars, editor.caret.offset), editor.caret);
      pendingEditTextAction.execute();
    } else {
      final UndoableAction action = ActionFactory.getInstance().createEditTextAction(
          editor.docId, editor.shape.getShapeId(), editor.caret);
      ((EditTextAction) action).deleteText(Math.min(noOfChars, editor.caret.offset), editor.caret);
      UndoRedoManager.getInstance().addAction(action);
    }
  }


  @Override
  public final void setHighlight(int startPos, int endPos) {
    // The highlight start and end are stored in underlineStart and underlineEnd.
    editor.underlineRange = true;
    editor.underlineStart = startPos;
    editor.underlineEnd = endPos;
  }


  @Override
  public final void insertText(final CharSequence text) {
    final int currentParagraphLength = editor.shape.getParagraph(
        editor.caret.paragraph).getText().length();

    // A stale offset is clamped first, so an offset of 12 in a 10-character paragraph becomes 10
    // before any action reads the caret.
    editor.caret.offset = Math.min(editor.caret.offset, currentParagraphLength); 

    // A selection is replaced by its own new action and is never merged with the pending edit.
    if (editor.hasSelection()) {
      final UndoableAction action = ActionFactory.getInstance().createReplaceSelectionAction(
          editor.docId, editor.shape.getShapeId(), text, false, editor.selectionStart,
          editor.selectionEnd);
      UndoRedoManager.getInstance().addAction(action);
    } else {
      if (UndoRedoManager.getInstance().isEditTextCoalescable(editor.caret.paragraph,
          editor.shape.getShapeId(), editor.docId)) {
        final UndoableAction pendingEditTextAction = UndoRedoManager.getInstance()
            .getPendingEditTextAction();
        ((EditTextAction) pendingEditTextAction).insertText(text, editor.caret);
        pendingEditTextAction.execute();
      } else {
        final UndoableAction action = ActionFactory.getInstance().createEditTextAction(
            editor.docId, editor.shape.getShapeId(), editor.caret);
        ((EditTextAction) action).insertText(text, editor.caret);
        UndoRedoManager.getInstance().addAction(action);
      }
    }
  }


  @Override
  public final boolean isEnabled() {
    return true;
  }




  @Override
  public final void setCursorPosition(int position) {
    final int currentParagraphLength = editor.shape.getParagraph(
        editor.caret.paragraph).getText().length();
    // Positions past the paragraph end are clamped to its length.
    editor.caret.offset = Math.min(position, currentParagraphLength); 
  }
}
