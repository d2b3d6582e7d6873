/*
 * Runs refreshCaret and reposts itself on the editor's handler every 500 ms, so the caret blinks.
 */
package unnamed;

final class CaretBlinkTask implements Runnable
{
	private InplaceTextEditor	editor;
	
	CaretBlinkTask(final InplaceTextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void run()
	{
		this.editor.refreshCaret();
		this.editor.handler.postDelayed(this, 500);
	}
}
