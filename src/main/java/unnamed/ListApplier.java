/*
 * Paragraph filter that looks for paragraphs in the given numbering id, other than the anchor,
 * whose level text is non-null. For such a paragraph it resets its counters, stores the start
 * position as its value and returns false. getValue is null until a match and afterwards returns
 * the start position passed in, not the matched paragraph's position.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListApplier extends ParagraphFilter {
    private XParagraph anchor;
    private int numberingId;
    private TextPosition startPosition;
    private boolean restartNumbering;
    private DocumentContext context;
    /**
     * Stays null until a paragraph matches in accepts.
     */
    private Object value = null;

    ListApplier(XParagraph anchor, int numberingId, TextPosition startPosition, boolean restartNumbering, DocumentContext context) {
        this.anchor = anchor;
        this.numberingId = numberingId;
        this.startPosition = startPosition;
        this.restartNumbering = restartNumbering;
        this.context = context;
    }

    @Override
    public final boolean accepts(TextPosition pos, XParagraph p) {
        XListProperties listProps = (XListProperties) p.getListProps();
        // Skips the anchor paragraph, paragraphs without list properties, other numbering ids, and
        // properties whose getLevelText() is null.
        if (this.anchor == p || listProps == null || listProps.getNumberingId() != this.numberingId || listProps.getLevelText() == null) {
            return true;
        }
        this.value = this.startPosition;
        // restartNumbering is negated, so passing true to the constructor gives false to
        // resetCounters.
        listProps.resetCounters(p, !this.restartNumbering, this.context);
        return false;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
