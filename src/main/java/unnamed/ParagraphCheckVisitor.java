/*
 * During a walk, queues each visited paragraph for checking, but only when the cache holds no
 * result for it; accepts always returns true.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ParagraphCheckVisitor extends ParagraphFilter
{
	private SpellChecker controller;

	ParagraphCheckVisitor(SpellChecker controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean accepts(TextPosition position, XParagraph paragraph)
	{
		controller.checkParagraph(paragraph);
		return true;
	}
}
