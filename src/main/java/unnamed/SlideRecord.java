package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The container record of a .ppt slide (record type 1006): its attributes (from the slide atom)
 * and its transition atom, which is added when the slide has none and written after the records
 * read with the slide.
 */
public final class SlideRecord extends DocumentRecord2 {

    /** Record type of a slide container. */
    public static final int TYPE = 1006;

    private SlideAttributes attributes;
    private TransitionRecord addedTransition;

    public SlideRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** A slide record holding the records of the given slide container as they are now. */
    public static SlideRecord copyOf(DocumentRecord2 record) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record.writeTo(out);
        byte[] bytes = out.toByteArray();
        return new SlideRecord(record.getOptions(), TYPE, bytes, 8, bytes.length - 8);
    }

    public SlideAttributes getAttributes() {
        if (attributes == null) {
            attributes = new SlideAttributes(findChild(SlideAttributes.SLIDE_ATOM));
        }
        return attributes;
    }

    /** The slide's transition atom; a new one is added when the slide has none. */
    public TransitionRecord getTransitionRecord() {
        DocumentRecord2 child = findChild(TransitionRecord.TYPE);
        if (child instanceof TransitionRecord) {
            return (TransitionRecord) child;
        }
        if (addedTransition == null) {
            addedTransition = TransitionRecord.create();
        }
        return addedTransition;
    }

    /** Writes the slide with the attribute extension applied and an added transition atom last. */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (attributes != null) {
            attributes.applyExtension();
        }
        if (addedTransition == null) {
            super.writeTo(out);
            return;
        }
        ByteArrayOutputStream own = new ByteArrayOutputStream();
        super.writeTo(own);
        addedTransition.writeTo(own);
        byte[] bytes = own.toByteArray();
        int length = bytes.length - 8;
        bytes[4] = (byte) length;
        bytes[5] = (byte) (length >> 8);
        bytes[6] = (byte) (length >> 16);
        bytes[7] = (byte) (length >> 24);
        out.write(bytes);
    }
}
