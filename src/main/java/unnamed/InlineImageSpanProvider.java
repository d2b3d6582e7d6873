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
        // When g_2 is true the run gets InlineElement.EMPTY; otherwise its stored object is cast to
        // QWImageSpan.
        return run.g_2() ? InlineElement.EMPTY : (QWImageSpan) run.a_8().transientObject1;
    }
}
