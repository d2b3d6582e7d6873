package unnamed;

import com.qo.android.am.pdflib.pdf.AnnotObjWriter;

import java.util.Comparator;

/**
 * Orders cross-reference entries by object number, as the cross-reference sections list them.
 */
public final class XRefEntryComparator implements Comparator<Object> {

    public XRefEntryComparator(AnnotObjWriter writer, byte unused) {
    }

    @Override
    public int compare(Object a, Object b) {
        int na = ((XRefEntry) a).num;
        int nb = ((XRefEntry) b).num;
        return na < nb ? -1 : (na == nb ? 0 : 1);
    }
}
