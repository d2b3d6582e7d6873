/*
 * Paragraph filter that gathers distinct list-properties objects into the caller's list.
 * QWDrawUtils.applyListPosition is called for a paragraph the first time its properties are seen.
 * It returns true for every paragraph and has no value.
 */
package unnamed;

import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListCollector extends ParagraphFilter {
    private List collected;
    private boolean isNumbered;

    @Override
    public final Object getValue() {
        return null;
    }

    ListCollector(List collected, boolean isNumbered) {
        this.collected = collected;
        this.isNumbered = isNumbered;
    }

    @Override
    public final boolean accepts(TextPosition pos, XParagraph p) {
        XListProperties lp = (XListProperties) p.getListProps();
        // contains uses equals, so properties equal to one already collected are skipped;
        // paragraphs without properties are ignored.
        if (!(lp == null || this.collected.contains(lp))) {
            QWDrawUtils.applyListPosition(p, pos, this.isNumbered);
            this.collected.add(lp);
        }
        return true;
    }
}
