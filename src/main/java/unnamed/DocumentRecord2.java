package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.record.RecordTypes;

/**
 * A record of a binary .ppt document: an 8-byte header (options with version and instance, the
 * record type, the payload length) and its payload. A container record (version 0xF) holds
 * further records, which are parsed into its children; an atom keeps its payload bytes.
 */
public class DocumentRecord2 implements RecordWithOffset {

    private final int options;
    private final int recordType;
    protected final byte[] data;
    private final DocumentRecord2[] children;
    private int position;

    protected DocumentRecord2(int options, int recordType, byte[] source, int offset, int length) {
        this.options = options;
        this.recordType = recordType;
        this.data = new byte[length];
        System.arraycopy(source, offset, data, 0, length);
        this.children = isContainer(options) ? parse(source, offset, length) : new DocumentRecord2[0];
    }

    private static boolean isContainer(int options) {
        return (options & 0x0F) == 0x0F;
    }

    public final int getRecordType() {
        return recordType;
    }

    /** The offset of the record in the document stream it was read from or last written to. */
    @Override
    public int getOffset() {
        return position;
    }

    @Override
    public void setOffset(int offset) {
        this.position = offset;
    }

    public final int getOptions() {
        return options;
    }

    /** The record instance, the upper twelve bits of the options. */
    public final int getInstance() {
        return (options >> 4) & 0x0FFF;
    }

    public final boolean isContainer() {
        return isContainer(options);
    }

    /** The child records of a container; empty for an atom. */
    public final DocumentRecord2[] getRecords() {
        return children;
    }

    /** The payload, without the header. */
    public final byte[] getData() {
        return data;
    }

    /** The first child of the given type, or null. */
    public final DocumentRecord2 findChild(int type) {
        for (DocumentRecord2 child : children) {
            if (child.recordType == type) {
                return child;
            }
        }
        return null;
    }

    /**
     * Writes the record back: its 8-byte header followed by its payload. A container's payload
     * is made from its children as they are now, so a child changed since reading is saved too;
     * bytes after the last child that were too short for a record are kept.
     */
    public void writeTo(OutputStream out) throws IOException {
        byte[] payload = data;
        if (isContainer(options)) {
            ByteArrayOutputStream childBytes = new ByteArrayOutputStream(data.length);
            int consumed = 0;
            for (DocumentRecord2 child : children) {
                child.writeTo(childBytes);
                consumed += 8 + child.data.length;
            }
            if (consumed < data.length) {
                childBytes.write(data, consumed, data.length - consumed);
            }
            payload = childBytes.toByteArray();
        }
        out.write(options & 0xFF);
        out.write((options >> 8) & 0xFF);
        out.write(recordType & 0xFF);
        out.write((recordType >> 8) & 0xFF);
        out.write(payload.length & 0xFF);
        out.write((payload.length >> 8) & 0xFF);
        out.write((payload.length >> 16) & 0xFF);
        out.write((payload.length >> 24) & 0xFF);
        out.write(payload);
    }

    protected static int readInt(byte[] b, int offset) {
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8) | ((b[offset + 2] & 0xFF) << 16)
                | ((b[offset + 3] & 0xFF) << 24);
    }

    protected static int readUShort(byte[] b, int offset) {
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
    }

    /**
     * Parses the records lying one after another in b from offset over length bytes. A record
     * whose length runs past the end is cut to the bytes that remain.
     */
    public static DocumentRecord2[] parse(byte[] b, int offset, int length) {
        List<DocumentRecord2> records = new ArrayList<DocumentRecord2>();
        int pos = offset;
        int end = Math.min(b.length, offset + length);
        while (pos + 8 <= end) {
            int options = readUShort(b, pos);
            int type = readUShort(b, pos + 2);
            int len = readInt(b, pos + 4);
            int payload = pos + 8;
            if (len < 0 || payload + len > end) {
                len = end - payload;
            }
            records.add(create(options, type, b, payload, len));
            pos = payload + len;
        }
        return records.toArray(new DocumentRecord2[records.size()]);
    }

    /** The record object for a type: a typed record for the types read here, else a plain one. */
    public static DocumentRecord2 create(int options, int type, byte[] b, int offset, int length) {
        if (type == RecordTypes.TextHeaderAtom.typeID) {
            return new TextHeaderRecord(options, type, b, offset, length);
        }
        if (type == RecordContainer.PROG_TAGS || type == RecordContainer.PROG_BINARY_TAG) {
            return new RecordContainer(options, type, b, offset, length);
        }
        if (type == RecordTypes.OutlineTextRefAtom.typeID) {
            return new OutlineTextRef(options, type, b, offset, length);
        }
        if (type == RecordTypes.InteractiveInfo.typeID) {
            return new InteractiveInfo(options, type, b, offset, length);
        }
        if (type == InteractiveInfo.ATOM_TYPE) {
            return new InteractiveInfo.Atom(options, type, b, offset, length);
        }
        if (type == RecordTypes.OEShapeAtom.typeID) {
            return new OEShape(options, type, b, offset, length);
        }
        if (type == Ruler.TYPE) {
            return new Ruler(options, type, b, offset, length);
        }
        if (type == ShapeRectangle.TYPE) {
            return new ShapeRectangle(options, type, b, offset, length);
        }
        if (type == PlaceholderShape.PLACEHOLDER_ATOM) {
            return new RoundTripPlaceholder(options, type, b, offset, length);
        }
        if (type == RecordTypes.RoundTripHFPlaceholder12.typeID) {
            return new RoundTripHFPlaceholder(options, type, b, offset, length);
        }
        if (type == RecordTypes.RoundTripShapeId12.typeID) {
            return new RoundTripShapeId(options, type, b, offset, length);
        }
        if (type == SlideRef.TYPE) {
            return new SlideRef(options, type, b, offset, length);
        }
        if (type == SlideListWithText.TYPE) {
            return new SlideListWithText(options, type, b, offset, length);
        }
        if (type == TextStyleRecord.TYPE) {
            return new TextStyleRecord(options, type, b, offset, length);
        }
        if (type == BulletScheme.TYPE) {
            return new BulletScheme(options, type, b, offset, length);
        }
        if (type == RecordTypes.AnimationInfo.typeID) {
            return new ShapeAnimationRecord(options, type, b, offset, length);
        }
        if (type == AnimationDetail.TYPE) {
            return new AnimationDetail(options, type, b, offset, length);
        }
        if (type == SlideDrawing.TYPE) {
            return new SlideDrawing(options, type, b, offset, length);
        }
        if (type == SlideRecord.TYPE) {
            return new SlideRecord(options, type, b, offset, length);
        }
        if (type == TransitionRecord.TYPE) {
            return new TransitionRecord(options, type, b, offset, length);
        }
        if (type == BackgroundRecord.TYPE) {
            return new BackgroundRecord(options, type, b, offset, length);
        }
        if (type == PptDocumentContainer.TYPE) {
            return new PptDocumentContainer(options, type, b, offset, length);
        }
        if (type == PptDrawingGroup.TYPE) {
            return new PptDrawingGroup(options, type, b, offset, length);
        }
        if (type == EnvironmentRecord.TYPE) {
            return new EnvironmentRecord(options, type, b, offset, length);
        }
        if (type == UserEditAtom.TYPE) {
            return new UserEditAtom(options, type, b, offset, length);
        }
        if (type == PersistPointerRecord.TYPE) {
            return new PersistPointerRecord(options, type, b, offset, length);
        }
        if (type == EditDetailsAtom.TYPE) {
            return new EditDetailsAtom(options, type, b, offset, length);
        }
        if (type == FontEntity.TYPE) {
            return new FontEntity(options, type, b, offset, length);
        }
        return new DocumentRecord2(options, type, b, offset, length);
    }
}
