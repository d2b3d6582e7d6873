/*
 * Keeps the spell checker's selection in step with the text cursor. When tracking finishes, the
 * selection and the suggestions are dropped. When the cursor moves, the selection is cleared
 * unless the cursor stays in the same paragraph within the selected word, ends included; for a
 * 4-letter word at 10 that means offsets 10 to 14.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class SpellCheckCursorListener implements CursorListener {
	private SpellChecker controller;

	SpellCheckCursorListener(SpellChecker controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onFinish()
	{
		controller.selectedPosition = null;
		controller.suggestionToolbar.clearSuggestions();
	}

	@Override
	public final void onCursorMoved(TextPosition newPos)
	{
		if (controller.selectedPosition == null || newPos == null)
		{
			controller.clearSelection();
			return;
		}
		// keep the selection while the cursor stays inside the selected word
		if (controller.getWordAt(controller.selectedPosition) != null
				&& new TextPosition(newPos, 0).equals(new TextPosition(controller.selectedPosition, 0))
				&& newPos.getCursorPos() >= controller.selectedPosition.getCursorPos()
				&& newPos.getCursorPos() <= controller.selectedPosition.getCursorPos()
						+ controller.getWordAt(controller.selectedPosition).length())
			return;
		controller.clearSelection();
	}
}
