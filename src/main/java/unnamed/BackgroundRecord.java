package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.usermodel.AbstractShape;

/**
 * The container record of a .ppt main master (record type 1016), which holds the background
 * shape the slides following the master show unless they have their own.
 */
public final class BackgroundRecord extends DocumentRecord2 {

    /** Record type of a main master container. */
    public static final int TYPE = 1016;

    /** Shape flag of the background shape. */
    private static final int FLAG_BACKGROUND = 0x400;

    public BackgroundRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The shape container of the master's background shape, or null. */
    public EscherContainerRecord getFillInfo() {
        return findBackground(this);
    }

    /** The shape container of the background shape in the drawing of a sheet, or null. */
    public static EscherContainerRecord findBackground(DocumentRecord2 sheet) {
        DocumentRecord2 drawing = sheet.findChild(SlideDrawing.TYPE);
        EscherContainerRecord container = drawing instanceof SlideDrawing
                ? ((SlideDrawing) drawing).getDrawingContainer() : null;
        if (container == null) {
            return null;
        }
        for (Object child : container.getChildRecords()) {
            if (child instanceof EscherContainerRecord) {
                EscherContainerRecord shape = (EscherContainerRecord) child;
                if (shape.getShapeRecord() != null && (shape.getShapeRecord().getFlags() & FLAG_BACKGROUND) != 0) {
                    return shape;
                }
            }
        }
        return null;
    }

    /** The fill of the master's background shape converted for the slide model, or null. */
    public Fill getFill(MasterSlide master) {
        EscherContainerRecord background = getFillInfo();
        if (background == null) {
            return null;
        }
        AbstractShape shape = new AbstractShape(SlideNames.SHAPE);
        shape.setProperties2(master.getBackgroundProperties());
        return IoUtils.convertFill(background, master, 1, shape, true);
    }
}
