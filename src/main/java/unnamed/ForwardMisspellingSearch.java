/*
 * Searches forward for the first misspelling after the caret while SpellChecker walks paragraphs
 * in order. Paragraphs before startPosition, which is the start of the caret's paragraph, are
 * skipped. The hit is stored in result[0] and accepts returns false; otherwise it returns true.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ForwardMisspellingSearch extends ParagraphFilter
{
	private SpellChecker controller;
	private TextPosition startPosition;
	private TextPosition caret;
	private TextPosition[] result;

	ForwardMisspellingSearch(SpellChecker controller, TextPosition startPosition, TextPosition caret, TextPosition[] result)
	{
		this.controller = controller;
		this.startPosition = startPosition;
		this.caret = caret;
		this.result = result;
	}

	@Override
	public final boolean accepts(TextPosition position, XParagraph paragraph)
	{
		if (TextPosition.comparator.compare(position, startPosition) < 0)
			return true;
		SpellCheckResult check = controller.cache.getCachedResult(String.valueOf(paragraph.getId()));
		if (check == null || check.isClean())
			return true;
		// Offsets are scanned from the start. With misspellings at 3, 10 and 15 and the caret at
		// 12, only 15 lies beyond the caret. In later paragraphs the first non-negative offset
		// wins.
		for (int i = 0; i < check.positions.length; i++)
		{
			if (check.positions[i] >= 0)
			{
				if (!position.equals(startPosition)
						|| check.positions[i] > caret.getCursorPos())
				{
					result[0] = new TextPosition(position, check.positions[i]);
					return false;
				}
			}
		}
		return true;
	}
}
