/*
 * A posted runnable that calls scrollToOffset(0), which ends the editor's keyboard scrolling.
 */
package unnamed;

final class ScrollToCursorTask implements Runnable
{
	private InplaceTextEditor	editor;
	
	ScrollToCursorTask(final InplaceTextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void run()
	{
		this.editor.scrollToOffset(0);
	}
}
