package unnamed;

import com.qo.android.quickword.QWImageSpan;

import org.apache.poi.xwpf.usermodel.XCharacterRun;

final class InlineImageSpanProvider extends SpanProvider {
    InlineImageSpanProvider() {
        super((byte) 0);
    }

    @Override
    public final DocumentSpan getSpan(Object element) {
        XCharacterRun run = (XCharacterRun) element;
        // When g_2 is true the run gets DocumentSpan.NONE; otherwise its stored object is cast to
        // QWImageSpan.
        return run.g_2() ? DocumentSpan.NONE : (QWImageSpan) run.a_8().transientObject1;
    }
}
