/*
 * Copies each edit of the input field into the text box annotation and keeps the caret, selection
 * and scrolling in step. onTextChanged updates the annotation and the caret, and afterTextChanged
 * syncs the selection and may schedule a delayed scroll when a new word begins.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class EditorTextWatcher implements TextWatcher
{
	private char				prevChar;
	final InplaceTextEditor		editor;
	private boolean				wordStarted;
	
	EditorTextWatcher(final InplaceTextEditor editor)
	{
		this.editor = editor;
		this.wordStarted = false;
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int afterValue)
	{
		// the method must be implemented
	}
	
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// replaceText returns the new doubled caret index, which becomes the caret.
		final String added = s.subSequence(start, start + count).toString();
		this.editor.setCursorIndex(this.editor.annot.replaceText(start, before, added));
		this.editor.needsRedraw = true;
		this.editor.owner.resetBounds();
		
		this.editor.scrollToCursor(false);
		this.editor.owner.view.invalidate();
		
		char prefix = 0;
		if (count > 0)
		{
			prefix = s.charAt(start);
		}
		
		// A word starts when exactly one non-space character is typed after a space, while
		// scrolled and not auto-scrolling.
		this.wordStarted = !this.editor.autoScrolling && this.editor.scrollOffset > 0 && before == 0 && count == 1 && prefix != ' '
				&& this.prevChar == ' ';
		
		this.prevChar = prefix;
	}
	
	@Override
	public final void afterTextChanged(final Editable e)
	{
		this.editor.syncSelection();
		this.editor.editText.setSelection(this.editor.cursorIndex);
		
		if (this.editor.scrollOffset > 0 && !this.editor.autoScrolling && this.wordStarted)
		{
			this.editor.editText.postDelayed(new DelayedScrollTask(this), 500);
		}
		
		this.editor.owner.view.caretListener.onCaretMoved(this.editor.annot.getGroupNum(), this.editor.cursorIndex);
	}
}
