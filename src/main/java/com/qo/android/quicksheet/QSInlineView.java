package com.qo.android.quicksheet;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import unnamed.SelectionOverlay;

/**
 * The text field of the sheet's in-cell editor, laid over the active cell.
 */
public class QSInlineView extends EditText {
  /** Told of selection changes, to show them in the formula bar too; null until set. */
  private SelectionOverlay selectionOverlay;

  public QSInlineView(Context context) {
    super(context);
    // Keeps the input method from covering the sheet with its full-screen extract editor.
    setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    setSingleLine(false);
  }

  /** Puts the caret back at the given offset, kept inside the text. */
  public final void updateCaret(int offset) {
    int length = length();
    setSelection(offset < 0 ? 0 : Math.min(offset, length));
    setCursorVisible(true);
  }

  public final void setSelectionOverlay(SelectionOverlay selectionOverlay) {
    this.selectionOverlay = selectionOverlay;
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    if (selectionOverlay != null) {
      selectionOverlay.onSelectionChanged(this, selStart, selEnd);
    }
  }
}
