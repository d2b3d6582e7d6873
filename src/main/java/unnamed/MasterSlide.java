package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * A sheet of a .ppt document (a slide, a main master or a title master): its container record,
 * its entry in the document's slide list, and what the conversion reads from them (the drawing
 * with the shapes and their text boxes, the text headers of its placeholder texts, the colour
 * scheme and the master it follows).
 */
public class MasterSlide implements MasterSource {

    /** Record type of the slide atom, which names the master a sheet follows. */
    private static final int SLIDE_ATOM = 1007;

    /** The identifier of the sheet in the document's slide list. */
    public final int id;

    /** The container record of the sheet. */
    public final DocumentRecord2 record;

    private final SlideRef slideRef;
    private final PresentationModel document;
    /** Which slide list holds the sheet's texts: 0 slides, 1 masters. */
    private final int listInstance;
    private PptShape[] shapes;

    public MasterSlide(DocumentRecord2 record, SlideRef slideRef, PresentationModel document, int listInstance) {
        this.record = record;
        this.slideRef = slideRef;
        this.document = document;
        this.listInstance = listInstance;
        this.id = slideRef != null ? slideRef.getSlideId() : 0;
    }

    public final PresentationModel getDocument() {
        return document;
    }

    public final int getSlideId() {
        return id;
    }

    /** The drawing of the sheet, with its shapes and their text boxes, or null. */
    public final SlideDrawing getTextContainer() {
        DocumentRecord2 drawing = record.findChild(SlideDrawing.TYPE);
        return drawing instanceof SlideDrawing ? (SlideDrawing) drawing : null;
    }

    /**
     * The text headers of the sheet's placeholder texts in the document's slide list, numbered
     * in their order there.
     */
    public final TextHeaderInfo[] getTextHeaders() {
        List<TextHeaderInfo> headers = new ArrayList<TextHeaderInfo>();
        SlideListWithText list = document.getDocumentRecord().getSlideListWithText(listInstance);
        if (list != null) {
            boolean inSheet = false;
            int index = 0;
            for (DocumentRecord2 child : list.getRecords()) {
                if (child instanceof SlideRef) {
                    inSheet = child == slideRef || ((SlideRef) child).getSlideId() == id;
                } else if (inSheet && child instanceof TextHeaderRecord) {
                    headers.add(new TextHeaderInfo((TextHeaderRecord) child, index, 0));
                    index++;
                }
            }
        }
        return headers.toArray(new TextHeaderInfo[headers.size()]);
    }

    /** The sheet's own colour scheme, else that of its master. */
    @Override
    public final ShapeRectangle getColorScheme() {
        DocumentRecord2 scheme = record.findChild(ShapeRectangle.TYPE);
        if (scheme instanceof ShapeRectangle) {
            return (ShapeRectangle) scheme;
        }
        MasterSlide master = getMaster();
        return master != null && master != this ? master.getColorScheme() : null;
    }

    /** The identifier of the master the sheet follows, from its slide atom; 0 when it has none. */
    public final int getMasterId() {
        DocumentRecord2 atom = record.findChild(SLIDE_ATOM);
        return atom != null && atom.getData().length >= 16 ? DocumentRecord2.readInt(atom.getData(), 12) : 0;
    }

    /** The master the sheet follows, or null. */
    public MasterSlide getMaster() {
        int masterId = getMasterId();
        return masterId != 0 ? document.findMasterSlide(masterId) : null;
    }

    /** The sheet's shapes converted to a shape tree of the XML model, groups with their children. */
    @Override
    public final ShapeTree getSlideData() {
        ShapeTree tree = new ShapeTree();
        tree.setShapeProperties(new org.apache.poi.xslf.model.ShapeProperties(SlideNames.GRP_SP_PR));
        for (PptShape shape : getShapes()) {
            tree.addFrame(convert(shape));
        }
        return tree;
    }

    private Frame convert(PptShape shape) {
        Frame frame = PptConversionUtils.createFrame(shape, this);
        // the shape's text, as paragraphs of the XML model (one empty paragraph for no text)
        if (frame instanceof org.apache.poi.xslf.usermodel.AbstractShape
                && ((org.apache.poi.xslf.usermodel.AbstractShape) frame).getTextBody() != null) {
            PptText text = findText(shape.getSpContainer());
            ((org.apache.poi.xslf.usermodel.AbstractShape) frame).getTextBody().setParagraphs(IoUtils.buildParagraphs(
                    new StyleContext(text, document, getColorScheme(), null, text != null ? text.getTextType() : -1)));
        }
        if (shape instanceof GroupShapeBase && frame instanceof ShapeGroup) {
            for (EscherContainerRecord child : ((GroupShapeBase) shape).getChildContainers()) {
                ((ShapeGroup) frame).addFrame(convert(PptConversionUtils.createShape(child, shape)));
            }
        }
        return frame;
    }

    /**
     * The text of the shape: that of its own text box, or the text of the sheet's slide list entry
     * its outline text reference names; null when it has none.
     */
    private PptText findText(EscherContainerRecord spContainer) {
        SlideDrawing drawing = getTextContainer();
        if (drawing == null || spContainer.getShapeRecord() == null) {
            return null;
        }
        for (SlideEntry entry : drawing.getEntries()) {
            if (entry.getShapeId() == spContainer.getShapeRecord().getShapeId()) {
                for (DocumentRecord2 record : entry.getRecords()) {
                    if (record instanceof OutlineTextRef) {
                        return findListText(((OutlineTextRef) record).getTextIndex());
                    }
                }
                return new PptText(entry.getRecords(), null);
            }
        }
        return null;
    }

    /** The records from the text header with the index on, in the sheet's slide list entry, as a text. */
    private PptText findListText(int textIndex) {
        SlideListWithText list = document.getDocumentRecord().getSlideListWithText(listInstance);
        List<DocumentRecord2> records = new ArrayList<DocumentRecord2>();
        boolean inSheet = false;
        int index = -1;
        for (DocumentRecord2 child : list != null ? list.getRecords() : new DocumentRecord2[0]) {
            if (child instanceof SlideRef) {
                inSheet = child == slideRef || ((SlideRef) child).getSlideId() == id;
                index = -1;
            } else if (inSheet) {
                index += child instanceof TextHeaderRecord ? 1 : 0;
                if (index == textIndex) {
                    records.add(child);
                }
            }
        }
        return records.isEmpty() ? null : new PptText(records.toArray(new DocumentRecord2[records.size()]), null);
    }

    /** The top-level shapes of the sheet's drawing. */
    public final PptShape[] getShapes() {
        if (shapes == null) {
            SlideDrawing drawing = getTextContainer();
            List<EscherContainerRecord> containers = drawing != null
                    ? drawing.getShapeContainers() : new ArrayList<EscherContainerRecord>();
            shapes = new PptShape[containers.size()];
            for (int i = 0; i < shapes.length; i++) {
                shapes[i] = PptConversionUtils.createShape(containers.get(i), null);
            }
        }
        return shapes;
    }

    /**
     * The option properties of the sheet's background shape, kept to write the background back
     * (with its fill type, property 384, and fill picture, property 390); empty when it has none.
     */
    public final ShapeProperties2 getBackgroundProperties() {
        ShapeProperties2 properties = new ShapeProperties2();
        org.apache.poi.ddf.EscherContainerRecord background = BackgroundRecord.findBackground(record);
        if (background != null && PptShape.findChildRecord(background, -4085) instanceof org.apache.poi.ddf.EscherOptRecord) {
            for (CharProperty option : ((org.apache.poi.ddf.EscherOptRecord) PptShape.findChildRecord(background, -4085)).getEscherProperties()) {
                properties.charProps.put(option.getPropertyNumber(), option);
            }
        }
        Integer fillType = IoUtils.getIntProperty(properties.charProps, (short) 384);
        Integer fillPicture = IoUtils.getIntProperty(properties.charProps, (short) 390);
        properties.fillType = fillType != null ? fillType.intValue() : 0;
        properties.imageIndex = fillPicture != null ? fillPicture.intValue() : 0;
        return properties;
    }

    /**
     * The placeholder shape of the sheet with the .ppt placeholder type (1 title, 2 body, 3
     * centred title, 4 subtitle ...), converted to a shape of the XML model; null when the sheet
     * has none.
     */
    public final org.apache.poi.xslf.usermodel.AbstractShape findShapeByType(int placeholderType) {
        for (Frame frame : getSlideData().iterateFrames()) {
            if (frame instanceof org.apache.poi.xslf.usermodel.AbstractShape) {
                org.apache.poi.xslf.usermodel.AbstractShape shape = (org.apache.poi.xslf.usermodel.AbstractShape) frame;
                PlaceholderShape placeholder = shape.getPptShape();
                if (placeholder != null && placeholder.getPlaceholderAtom() != null
                        && placeholder.getPlaceholderAtom().getPlaceholderId() == placeholderType) {
                    return shape;
                }
            }
        }
        return null;
    }
}
