package unnamed;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An array PDF object as written back to a file: made from an array read from the file (its
 * items as read, references kept) or from writable objects.
 */
public final class PdfArray extends PdfContainer {

    private final List<FontResource> items = new ArrayList<FontResource>();

    PdfArray(Object value) {
        super(value);
        if (value instanceof PdfArray2) {
            PdfArray2 read = (PdfArray2) value;
            for (int i = 0; i < read.size(); i++) {
                items.add(FontResource.wrap(read.getRaw(i)));
            }
        }
    }

    public PdfArray(FontResource[] values) {
        super(null);
        for (FontResource v : values) {
            items.add(v);
        }
    }

    public void add(FontResource value) {
        items.add(value);
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<FontResource> iterator() {
        return items.iterator();
    }

    @Override
    public void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        out.writeBytes("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                out.writeBytes(" ");
            }
            items.get(i).writeTo(out, writer);
        }
        out.writeBytes("]");
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
