package unnamed;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListStartApplier extends ParagraphFilter {
    private XParagraph startParagraph;
    private boolean stopAfterMatch;
    private int numberingId;
    private DocumentBlocks blocks;

    @Override
    public final Object getValue() {
        return null;
    }

    ListStartApplier(int numberingId, DocumentBlocks blocks, boolean stopAfterMatch, XParagraph startParagraph) {
        this.numberingId = numberingId;
        this.blocks = blocks;
        this.stopAfterMatch = stopAfterMatch;
        this.startParagraph = startParagraph;
    }

    @Override
    public final boolean accepts(TextPosition pos, XParagraph p) {
        XListProperties listProps = (XListProperties) p.getListProps();
        // Acts only on paragraphs of this numbering id whose getLevelText() is still null, the opposite
        // of ListApplier's test on getLevelText().
        if (listProps == null || listProps.getNumberingId() != this.numberingId || listProps.getLevelText() != null) {
            return true;
        }
        listProps.advanceCounter(p, this.blocks);
        // The cached layout and getProps().extra are cleared after the list change so both are rebuilt.
        ParagraphLayout layout = (ParagraphLayout) Quickword.getInstance().getPageControl().getDrawDelegate().getBlockLayout(p);
        if (layout != null) {
            layout.clearCache();
        }
        if (pos.isNested()) {
            TextPositionNode.releaseTables(pos, this.blocks, Quickword.getInstance().getPageControl().getDrawDelegate());
        }
        p.getProps().extra = null;
        // With stopAfterMatch, false is returned after the start paragraph is handled.
        if (this.stopAfterMatch && this.startParagraph == p) {
            return false;
        }
        return true;
    }
}
