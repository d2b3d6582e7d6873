/*
 * Paragraph filter that clears the list text of paragraphs in the given numbering id. With
 * removeAll set, it returns false at the first such paragraph after clearing it; otherwise it
 * returns true for every paragraph.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListRemover extends ParagraphFilter {
    private int numberingId;
    private boolean removeAll;

    @Override
    public final Object getValue() {
        return null;
    }

    ListRemover(int numberingId, boolean removeAll) {
        this.numberingId = numberingId;
        this.removeAll = removeAll;
    }

    @Override
    public final boolean accepts(TextPosition pos, XParagraph p) {
        XListProperties listProps = (XListProperties) p.getListProps();
        if (listProps != null && listProps.getNumberingId() == this.numberingId) {
            listProps.setText((String) null);
            if (this.removeAll) {
                return false;
            }
        }
        return true;
    }
}
