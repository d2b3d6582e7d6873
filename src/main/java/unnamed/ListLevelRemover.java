/*
 * Paragraph filter that clears the list text of each paragraph in the given numbering id. It also
 * drops cached data derived from that text: the paragraph's layout cache, tables released for
 * nested positions, and getProps().extra. It returns true for every paragraph and gives no value.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListLevelRemover extends ParagraphFilter {
    private int numberingId;
    private DocumentBlocks blocks;

    @Override
    public final Object getValue() {
        return null;
    }

    ListLevelRemover(int numberingId, DocumentBlocks blocks) {
        this.numberingId = numberingId;
        this.blocks = blocks;
    }

    @Override
    public final boolean accepts(TextPosition pos, XParagraph p) {
        XListProperties listProps = (XListProperties) p.getListProps();
        if (listProps != null && listProps.getNumberingId() == this.numberingId) {
            listProps.setText((String) null);
            // The layout comes from the page control's draw delegate, and only a non-null layout
            // has its cache cleared.
            ParagraphLayout layout = (ParagraphLayout) Quickword.getInstance().getPageControl().getDrawDelegate().getBlockLayout(p);
            if (layout != null) {
                layout.clearCache();
            }
            // Only nested positions go through TextPositionNode.releaseTables, with this filter's
            // blocks.
            if (pos.isNested()) {
                TextPositionNode.releaseTables(pos, this.blocks, Quickword.getInstance().getPageControl().getDrawDelegate());
            }
            p.getProps().extra = null;
            return true;
        }
        return true;
    }
}
