/*
 * Applies typed text and deletions to the paragraph under a TextCursorController's cursor,
 * rebuilding the paragraph and replacing it in the document through MVBaseEditor. Edits are
 * grouped into undo transactions by a timestamp and a character counter. deleteChars may store a
 * character format in the editor's currentStyle, which the next insertText applies to the inserted
 * range and then clears. After each edit the cursor moves, the editor is marked modified, layout
 * is refreshed, the view scrolls to the cursor and content listeners are notified.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class TextInputSession implements TextEditListener {
  /**
   * The cursor controller whose document this session edits.
   */
  private TextCursorController editor;

 /**
  * Time of the last opened undo transaction; 0 means the next insert or delete opens one.
  */
 long lastCommitTime;
 /**
  * Characters inserted since the last transaction opened; any deleteChars resets it.
  */
 private int charCount;

  private TextInputSession(TextCursorController editor) {
    this.editor = editor;
    charCount = 0;
    lastCommitTime = 0;
  }

  TextInputSession(TextCursorController editor, byte marker) {
    this(editor);
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void insertText(CharSequence text) {
    // Only logged; the insert still goes ahead.
    if (!editor.active) {
      AppLog.logErrorMessage("commit text into invisible editor");
    }
    // Only a lone tab character counts; text containing a tab among other characters does not.
    boolean tab = "\t".equals(text.toString());
    editor.pageControl.cancelPendingTap();
    editor.pageControl.hideContextToolbar();
    if (DeviceUtils.isTablet(Quickword.getInstance().getResources())) {
      // On tablets a visible floating toolbar is also dismissed, beyond hiding the context
      // toolbar.
      if (editor.pageControl.getFloatingToolbar() != null && editor.pageControl.getFloatingToolbar().getVisibility() == View.VISIBLE) {
        editor.pageControl.getFloatingToolbar().dismiss();
      }
    }
    // Counted before the check, so the opening insert's own length is discarded: after a
    // transaction opens, the 16th later single-character insert within 15 seconds opens the next
    // one, and one 20-character paste always opens one.
    charCount += text.length();
    // start a new undo step after 15 seconds or more than 15 typed characters
    if (lastCommitTime == 0 || System.currentTimeMillis() - lastCommitTime > 15000 || charCount > 15) {
      Quickword.getUndoRedoManager().openTransaction(editor.getCursorPosition());
      lastCommitTime = System.currentTimeMillis();
      charCount = 0;
    }
    XParagraph oldParagraph = TextPositionNode.getParagraph(editor.getCursorPosition());
    int count = editor.getCursorPosition().getCursorPos();
    XParagraph newParagraph;

    if (editor.currentStyle != null) {
      // The stored format is applied to the inserted range only, from count to count +
      // text.length(); e.g. "ab" at offset 5 formats offsets 5 to 7.
      Object[] spaCopy = DocumentFormatUtils.applyFormatToRange(MVBaseEditor.insertIntoArrays(text, count, MVBaseEditor.getParagraphContent(oldParagraph)), count, text.length() + count, editor.currentStyle, editor.getStyleAtCursor());
      newParagraph = MVBaseEditor.createParagraph((char[]) spaCopy[0], (XCharacterRun[]) spaCopy[1], oldParagraph);
      MVBaseEditor.keepDeletedRuns(oldParagraph, newParagraph, count, text.length());
      newParagraph.getProps().extra = null;
      // Used once: only the first insert after a deletion gets the stored format.
      editor.currentStyle = null;
    } else {
      newParagraph = MVBaseEditor.insertText(text, count, oldParagraph);
    }
    // The cursor lands right after the inserted text, e.g. "ab" at 5 leaves it at 7.
    TextPosition newCursorPosition = new TextPosition(editor.getCursorPosition(), count + text.length());
    // modify the content of the text document
    MVBaseEditor.replaceParagraph2(editor.getCursorPosition(), newParagraph, newCursorPosition);

    editor.restartCaretBlink();

    TextCursorController.markModified(editor);
    // Assigned after replaceParagraph2, which already received the same position.
    editor.cursorPosition = newCursorPosition;
    editor.composing = false;

    editor.pageControl.refreshLayout();
    editor.pageControl.refreshLayout();
    editor.pageControl.postInvalidate();
    
    // Only a tab insert also refreshes from the cursor and repositions the page's cursor
    // controller.
    if(tab) {
    editor.pageControl.refresh(editor.cursorPosition);
    editor.pageControl.getCursorController().setCursorPosition(editor.cursorPosition);
    }
    
    editor.pageControl.scrollToCursor();
    TextCursorController.notifyContentChanged(editor);

  }

  @Override
  public void setCursorPosition(int charIndex) {
    // Moves the offset without touching the text or redrawing; listeners are told of the move.
    editor.cursorPosition = new TextPosition(editor.getCursorPosition(), charIndex);
    TextCursorController.notifyCursorMoved(editor, editor.cursorPosition);
  }

  @Override
  public void deleteChars(int count) {
    editor.pageControl.cancelPendingTap();
    editor.pageControl.hideContextToolbar();    
    // Deleting never counts toward the character limit, so only the 15-second rule opens
    // transactions here.
    charCount = 0;
    // start a new undo step after 15 seconds
    if (lastCommitTime == 0 || System.currentTimeMillis() - lastCommitTime > 15000) {
      Quickword.getUndoRedoManager().openTransaction(editor.getCursorPosition());
      lastCommitTime = System.currentTimeMillis();
      charCount = 0;
    }
    XParagraph oldParagraph = TextPositionNode.getParagraph(editor.getCursorPosition());
    int count2 = editor.getCursorPosition().getCursorPos();
    // Which format to keep for the next insert: deleting as many characters as the paragraph holds
    // keeps the editor's active style; deleting anything other than a single space before the
    // cursor keeps the format at the cursor; otherwise none is kept.
    if(count == oldParagraph.getTextLength()) {
      editor.currentStyle = editor.getActiveStyle();
    } else if(count2 > 0 && count2-count>=0 && !oldParagraph.getText().subSequence(count2-count, count2).equals(" ")) {
    	CharacterFormat activeStyle = DocumentFormatUtils.buildParagraphFormat(oldParagraph, count2);
    	CharacterFormat previousStyle = DocumentFormatUtils.buildParagraphFormat(oldParagraph, count2-1);
    	if(!activeStyle.equals(previousStyle)){
    		editor.currentStyle = activeStyle;
    	} else {
    		editor.currentStyle = previousStyle;
    	}
    } else {
      editor.currentStyle = null;
    }
    XParagraph newParagraph = MVBaseEditor.deleteText(count, count2, oldParagraph);
    // The count characters before the cursor are removed, so it moves back by count, e.g. deleting
    // 3 at offset 10 leaves it at 7.
    TextPosition newCursorPosition = new TextPosition(editor.getCursorPosition(), count2 - count);
    MVBaseEditor.replaceParagraph2(editor.getCursorPosition(), newParagraph, newCursorPosition);

    editor.restartCaretBlink();

    TextCursorController.markModified(editor);
    editor.cursorPosition = newCursorPosition;
    editor.composing = false;

    editor.pageControl.refreshLayout();
    editor.pageControl.refreshLayout();
    editor.pageControl.postInvalidate();

    editor.pageControl.scrollToCursor();

    TextCursorController.notifyContentChanged(editor);

  }

  @Override
  public void setHighlight(int start, int end) {
    // Marks the given offsets in the cursor's paragraph as the composing range; the next insert or
    // delete sets composing back to false.
    editor.composing = true;
    editor.selectionStart = new TextPosition(editor.cursorPosition, start);
    editor.selectionEnd = new TextPosition(editor.cursorPosition, end);
  }

  @Override
  public void clearHighlight() {
    editor.composing = false;
  }

  /**
     * Resets the counters that group typed text into undo steps.
     */
    public void reset() {
    	// With lastCommitTime at 0, the next insert or delete opens a new undo transaction.
    	charCount = 0;
    	lastCommitTime = 0;
    }
}
