package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A .ppt container record whose children the writer can replace: the programmable tags of a
 * shape (type 5000) and a binary tag in them (type 5002). It is written from its children as they
 * are when it is written.
 */
public class RecordContainer extends DocumentRecord2 {

    /** Record type of the programmable tags container. */
    public static final int PROG_TAGS = 5000;
    /** Record type of a binary programmable tag container. */
    public static final int PROG_BINARY_TAG = 5002;

    private DocumentRecord2[] children;

    public RecordContainer(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
        children = getRecords();
    }

    /** A new, empty container of the type. */
    public RecordContainer(int recordType) {
        super(0x0F, recordType, new byte[0], 0, 0);
        children = new DocumentRecord2[0];
    }

    public DocumentRecord2[] getChildren() {
        return children;
    }

    public void setChildren(DocumentRecord2[] children) {
        this.children = children;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (DocumentRecord2 child : children) {
            child.writeTo(body);
        }
        WritableAtom.writeHeader(out, getOptions(), getRecordType(), body.size());
        body.writeTo(out);
    }
}
