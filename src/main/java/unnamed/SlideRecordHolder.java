package unnamed;

import java.io.IOException;

import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * One slide of a .ppt document as the save writes it: the slide's container record (turned into
 * a SlideRecord when it is written to), its entry in the slide list, the background shape given
 * out for it, and the shapes of the slide and of its notes as they are now.
 */
public final class SlideRecordHolder {

    /** The container record of the slide. */
    public DocumentRecord2 record;

    /** The slide's entry in the slide list; null for a slide not in the file until it is attached. */
    public SlideRef slideRef;

    /** The shapes of the slide as they are now. */
    public ShapeTree shapeTree;

    /** The notes of the slide. */
    public NotesContainer notesContainer;

    private final PptDocument document;
    private DrawingGroup drawingGroup;

    public SlideRecordHolder(DocumentRecord2 record, SlideRef slideRef, PptDocument document) {
        this.record = record;
        this.slideRef = slideRef;
        this.document = document;
    }

    /** The records of the slide container. */
    public DocumentRecord2[] getRecords() {
        return record.getRecords();
    }

    /** The slide's own colour scheme, or null. */
    public ShapeRectangle getShapeRectangle() {
        DocumentRecord2 scheme = record.findChild(ShapeRectangle.TYPE);
        return scheme instanceof ShapeRectangle ? (ShapeRectangle) scheme : null;
    }

    /** The slide's notes identifier from its slide atom; 0 when it has no notes. */
    public int getNotesId() {
        DocumentRecord2 atom = record.findChild(SlideAttributes.SLIDE_ATOM);
        return atom != null && atom.getData().length >= 20 ? DocumentRecord2.readInt(atom.getData(), 16) : 0;
    }

    /**
     * Makes the record a SlideRecord when it is still a plain record, putting the new record in
     * the place of the old one among the document's records.
     */
    public void ensureSlideRecord() {
        if (record instanceof SlideRecord) {
            return;
        }
        try {
            if (drawingGroup != null) {
                drawingGroup.store();
            }
            SlideRecord slideRecord = SlideRecord.copyOf(record);
            slideRecord.setOffset(record.getOffset());
            document.replaceRecord(record, slideRecord);
            record = slideRecord;
            drawingGroup = null;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy slide record", e);
        }
    }

    /** The background shape written for the slide, or null when the slide has no drawing. */
    public DrawingGroup getDrawingGroup() {
        if (drawingGroup == null) {
            DocumentRecord2 drawing = record.findChild(SlideDrawing.TYPE);
            if (drawing instanceof SlideDrawing && ((SlideDrawing) drawing).getDrawingContainer() != null) {
                drawingGroup = new DrawingGroup((SlideDrawing) drawing);
            }
        }
        return drawingGroup;
    }

    /**
     * Adds the slide to the model's slides to be written, with its background shape stored; a
     * slide not in the file gets its persist id and its entry for the slide list.
     */
    public void attach(PresentationModel model) {
        if (drawingGroup != null) {
            drawingGroup.store();
        }
        if (slideRef == null) {
            model.persistNewSlide(this);
        }
        SlideRecordHolder[] holders = new SlideRecordHolder[model.slideRecordHolders.length + 1];
        System.arraycopy(model.slideRecordHolders, 0, holders, 0, model.slideRecordHolders.length);
        holders[holders.length - 1] = this;
        model.slideRecordHolders = holders;
    }
}
