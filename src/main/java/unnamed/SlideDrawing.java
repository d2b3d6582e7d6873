package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;

/**
 * The drawing record of a .ppt slide or master (record type 1036): its Escher drawing container
 * with the shapes, and the text boxes of those shapes.
 */
public class SlideDrawing extends DocumentRecord2 {

    /** Record type of the drawing record. */
    public static final int TYPE = 1036;

    private EscherContainerRecord drawingContainer;
    private SlideEntry[] entries;
    /** Set once the drawing container was changed; the record is then written from it. */
    private boolean changed;

    public SlideDrawing(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The Escher drawing container (0xF002) of the slide, or null when the record holds none. */
    public final EscherContainerRecord getDrawingContainer() {
        if (drawingContainer == null && data.length >= 8) {
            DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
            EscherRecord record = factory.createRecord(data, 0);
            record.fillFields(data, 0, factory);
            if (record instanceof EscherContainerRecord) {
                drawingContainer = (EscherContainerRecord) record;
            }
        }
        return drawingContainer;
    }

    /** The text boxes of the drawing's shapes, in drawing order. */
    public final SlideEntry[] getEntries() {
        if (entries == null) {
            List<SlideEntry> found = new ArrayList<SlideEntry>();
            EscherContainerRecord container = getDrawingContainer();
            if (container != null) {
                collectEntries(container, found);
            }
            entries = found.toArray(new SlideEntry[found.size()]);
        }
        return entries;
    }

    /**
     * The top-level shapes of the drawing: the children of its shape group container after the
     * group's own shape.
     */
    public final List<EscherContainerRecord> getShapeContainers() {
        List<EscherContainerRecord> shapes = new ArrayList<EscherContainerRecord>();
        EscherContainerRecord container = getDrawingContainer();
        if (container == null) {
            return shapes;
        }
        EscherRecord group = container.getChildById((short) 0xF003);
        if (group instanceof EscherContainerRecord) {
            List<EscherRecord> children = group.getChildRecords();
            for (int i = 1; i < children.size(); i++) {
                if (children.get(i) instanceof EscherContainerRecord) {
                    shapes.add((EscherContainerRecord) children.get(i));
                }
            }
        }
        return shapes;
    }

    /**
     * Puts the background shape container in place of the drawing's background shape (the shape
     * container directly in the drawing container), or adds it when the drawing has none.
     */
    public final void replaceBackground(EscherContainerRecord background) {
        EscherContainerRecord container = getDrawingContainer();
        if (container == null) {
            return;
        }
        List<EscherRecord> children = container.getChildRecords();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getRecordId() == (short) 0xF004) {
                // the background keeps the shape id it was read with
                background.getShapeRecord().setShapeId(((EscherContainerRecord) children.get(i)).getShapeRecord().getShapeId());
                children.set(i, background);
                changed = true;
                return;
            }
        }
        children.add(background);
        changed = true;
    }

    /**
     * Puts the shape containers in place of the drawing's top-level shapes (after the shape
     * group's own shape) and counts them in the drawing record.
     */
    public final void replaceShapes(List<EscherRecord> shapes) {
        EscherContainerRecord container = getDrawingContainer();
        EscherRecord group = container != null ? container.getChildById((short) 0xF003) : null;
        if (!(group instanceof EscherContainerRecord)) {
            return;
        }
        List<EscherRecord> children = new ArrayList<EscherRecord>();
        if (!group.getChildRecords().isEmpty()) {
            children.add(group.getChildRecords().get(0));
        }
        children.addAll(shapes);
        group.setChildRecords(children);
        EscherRecord dg = container.getChildById(EscherDgRecord.RECORD_ID);
        if (dg instanceof EscherDgRecord) {
            ((EscherDgRecord) dg).setNumShapes(children.size());
        }
        entries = null;
        changed = true;
    }

    /** Marks the drawing container as changed (for example picture references renumbered). */
    public final void markChanged() {
        changed = true;
    }

    /** Writes the record; a changed drawing is written from its drawing container. */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (!changed || drawingContainer == null) {
            super.writeTo(out);
            return;
        }
        byte[] payload = drawingContainer.serialize();
        int options = getOptions();
        int type = getRecordType();
        out.write(options & 0xFF);
        out.write((options >> 8) & 0xFF);
        out.write(type & 0xFF);
        out.write((type >> 8) & 0xFF);
        out.write(payload.length & 0xFF);
        out.write((payload.length >> 8) & 0xFF);
        out.write((payload.length >> 16) & 0xFF);
        out.write((payload.length >> 24) & 0xFF);
        out.write(payload);
    }

    private static void collectEntries(EscherContainerRecord container, List<SlideEntry> found) {
        EscherRecord textbox = container.getChildById((short) PptShape.CLIENT_TEXTBOX);
        if (textbox != null) {
            EscherSpRecord sp = container.getShapeRecord();
            byte[] bytes = textbox.serialize();
            found.add(new SlideEntry(sp != null ? sp.getShapeId() : 0, DocumentRecord2.parse(bytes, 8, bytes.length - 8)));
        }
        for (EscherRecord child : container.getChildRecords()) {
            if (child instanceof EscherContainerRecord) {
                collectEntries((EscherContainerRecord) child, found);
            }
        }
    }
}
