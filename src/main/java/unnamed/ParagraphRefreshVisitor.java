/*
 * Discards each visited paragraph's cached result and queues its current text again, so results
 * are rebuilt with the engine setDictionary just installed. Unlike cacheParagraph, it leaves the
 * selection alone.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ParagraphRefreshVisitor extends ParagraphFilter
{
	private SpellChecker controller;

	ParagraphRefreshVisitor(SpellChecker controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean accepts(TextPosition position, XParagraph paragraph)
	{
		controller.cache.removeResult(String.valueOf(paragraph.getId()));
		controller.cache.checkText(paragraph.getText(), String.valueOf(paragraph.getId()));
		return true;
	}
}
