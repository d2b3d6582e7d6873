/*
 * Re-queues every visited paragraph through cacheParagraph, cached or not, which also clears the
 * selection each time; onBlock uses it for new tables.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ParagraphSpellVisitor extends ParagraphFilter
{
	private SpellChecker controller;

	ParagraphSpellVisitor(SpellChecker controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean accepts(TextPosition position, XParagraph paragraph)
	{
		controller.cacheParagraph(paragraph);
		return true;
	}
}
