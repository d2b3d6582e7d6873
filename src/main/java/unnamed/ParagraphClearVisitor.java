/*
 * Drops the cached check result of each visited paragraph, keyed by the decimal string of its id,
 * and always returns true; onBlock uses it for old non-paragraph blocks.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ParagraphClearVisitor extends ParagraphFilter
{
	private SpellChecker controller;

	ParagraphClearVisitor(SpellChecker controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean accepts(TextPosition position, XParagraph paragraph)
	{
		controller.cache.removeResult(String.valueOf(paragraph.getId()));
		return true;
	}

}
