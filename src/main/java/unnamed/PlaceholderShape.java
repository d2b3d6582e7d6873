package unnamed;

import org.apache.poi.ddf.EscherContainerRecord;

/**
 * A .ppt shape that can stand for a placeholder and carry text: it reads its placeholder atom
 * from its client data and its text header from its text box.
 */
public class PlaceholderShape extends PptShape {

    /** Type of the placeholder atom in the client data. */
    public static final int PLACEHOLDER_ATOM = 3011;

    /** The sheet the shape is on. */
    private MasterSlide slide;

    /** The shapes of the master of the sheet, which the placeholder takes its defaults from. */
    private PptShape[] masterShapes;

    public PlaceholderShape(EscherContainerRecord spContainer, PptShape parent) {
        super(spContainer, parent);
    }

    public final MasterSlide getSlide() {
        return slide;
    }

    public final void setSlide(MasterSlide slide) {
        this.slide = slide;
    }

    public final PptShape[] getMasterShapes() {
        return masterShapes;
    }

    public final void setMasterShapes(PptShape[] masterShapes) {
        this.masterShapes = masterShapes;
    }

    /** The placeholder atom, or null when the shape is no placeholder. */
    public final RoundTripPlaceholder getPlaceholderAtom() {
        DocumentRecord2 record = findClientRecord(PLACEHOLDER_ATOM);
        return record instanceof RoundTripPlaceholder ? (RoundTripPlaceholder) record : null;
    }

    /** The header of the text in the shape's own text box, or null when it has none. */
    public final TextHeaderInfo getTextHeaderInfo() {
        for (DocumentRecord2 record : childRecordsOf(CLIENT_TEXTBOX)) {
            if (record instanceof TextHeaderRecord) {
                return new TextHeaderInfo((TextHeaderRecord) record, -1, 1);
            }
        }
        return null;
    }
}
