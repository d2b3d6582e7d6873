package unnamed;

import com.qo.android.am.pdflib.pdf.PDFRef;

import java.util.Vector;

/**
 * An array object read from a PDF file. Its items are kept as read; {@link #get(int)} follows an
 * indirect reference through the document's object store, {@link #getRaw(int)} does not.
 */
public final class PdfArray2 {

    public final Vector<Object> items = new Vector<Object>();
    private final ObjectStore xref;

    public PdfArray2(ObjectStore xref) {
        this.xref = xref;
    }

    public void add(Object item) {
        items.addElement(item);
    }

    public int size() {
        return items.size();
    }

    /** The item at the index, with an indirect reference resolved. */
    public Object get(int index) {
        Object item = items.elementAt(index);
        if (item instanceof PDFRef && xref != null) {
            item = xref.fetch((PDFRef) item);
        }
        return item;
    }

    /** The item at the index as read (an indirect reference stays a reference). */
    public Object getRaw(int index) {
        return items.elementAt(index);
    }

    public ObjectStore getXref() {
        return xref;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(items.elementAt(i));
        }
        return sb.append(']').toString();
    }
}
