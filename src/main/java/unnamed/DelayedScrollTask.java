/*
 * Runs 500 ms after a word starts, recomputes the keyboard scroll offset and scrolls further only
 * if the offset grew.
 */
package unnamed;

final class DelayedScrollTask implements Runnable
{
	private EditorTextWatcher	textWatcher;
	
	DelayedScrollTask(final EditorTextWatcher textWatcher)
	{
		this.textWatcher = textWatcher;
	}
	
	@Override
	public final void run()
	{
		final InplaceTextEditor editor = textWatcher.editor;
		final int minOff = editor.owner.view.getVisibleHeight();
		final int maxOff = editor.owner.view.getHeight() + editor.owner.view.getTopOffset();
		
		// Height 600, top offset 0 and visible height 400 give 199; equal values give 0.
		final int off = maxOff == minOff ? 0 : maxOff - 1 - minOff;
		if (off > editor.scrollOffset)
		{
			editor.autoScrolling = true;
			editor.scrollToOffset(off);
		}
	}
}
