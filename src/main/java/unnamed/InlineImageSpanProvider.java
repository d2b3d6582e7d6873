package unnamed;

import com.qo.android.quickword.QWImageSpan;

import org.apache.poi.xwpf.usermodel.XCharacterRun;

final class InlineImageSpanProvider extends RunAttributesProvider {
    InlineImageSpanProvider() {
        super((byte) 0);
    }

    @Override
    public final InlineElement getInlineElement(Object element) {
        XCharacterRun run = (XCharacterRun) element;
        // When isFootnoteReference() is true the run gets InlineElement.EMPTY; otherwise its stored object is cast to
        // QWImageSpan.
        return run.isFootnoteReference() ? InlineElement.EMPTY : (QWImageSpan) run.getProperties().transientObject1;
    }
}
