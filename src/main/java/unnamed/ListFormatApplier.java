/*
 * Paragraph filter that advances the list counter of each paragraph with list properties, using
 * the stored DocumentContext. It returns true for every paragraph and gives no value.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListFormatApplier extends ParagraphFilter {
    private DocumentContext context;

    ListFormatApplier(DocumentContext context) {
        this.context = context;
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final boolean accepts(TextPosition pos, XParagraph p) {
        XListProperties listProps = (XListProperties) p.getListProps();
        // Paragraphs without list properties pass through unchanged.
        if (listProps != null) {
            listProps.advanceCounter(p, this.context);
        }
        return true;
    }
}
