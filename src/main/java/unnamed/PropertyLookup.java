package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSpRecord;

/**
 * The Escher shape container (Sp, Opt, anchor and client records) of one shape written to a
 * .ppt file, with the lookup and update of its option properties, shape type, flips, rotation
 * and bounds. The .ppt writer fills it from a slide shape.
 */
public abstract class PropertyLookup {

    private static final short SP_CONTAINER = (short) 0xF004;
    private static final int FLAG_CHILD = 0x2;
    private static final int FLAG_FLIP_H = 0x40;
    private static final int FLAG_FLIP_V = 0x80;
    private static final short PROP_ROTATION = 4;
    /** The fill blip property (0x186) with its blip flag. */
    private static final short PROP_FILL_BLIP = 0x4186;

    /** The shape's container record. */
    protected final EscherContainerRecord spContainer;
    private DrawingContext drawingContext;
    private final List<ClientTextBoxRecord> textBoxes = new ArrayList<ClientTextBoxRecord>();

    /**
     * @param spFlags the flags of the shape record
     * @param child whether the shape lies in a group (it then gets a child anchor, else a client
     *     anchor)
     */
    protected PropertyLookup(int spFlags, boolean child) {
        spContainer = new EscherContainerRecord();
        spContainer.setRecordId(SP_CONTAINER);
        EscherSpRecord sp = new EscherSpRecord();
        // record version 2, the shape type is set in the instance later
        sp.setOptions((short) 0x2);
        sp.setFlags(child ? spFlags | FLAG_CHILD : spFlags);
        spContainer.addChildRecord(sp);
        EscherOptRecord opt = new EscherOptRecord();
        spContainer.addChildRecord(opt);
        spContainer.addChildRecord(child ? new EscherChildAnchorRecord() : new EscherClientAnchorRecord(8));
    }

    /** The client text boxes made for the shape's text. */
    public List<ClientTextBoxRecord> getTextBoxes() {
        return textBoxes;
    }

    /** The shape's container record. */
    public EscherContainerRecord getContainer() {
        return spContainer;
    }

    /** The container that holds the shape's records (the shape container). */
    public EscherContainerRecord getRecordContainer() {
        return spContainer;
    }

    public DrawingContext getDrawingContext() {
        return drawingContext;
    }

    public void setDrawingContext(DrawingContext drawingContext) {
        this.drawingContext = drawingContext;
    }

    /** The option record of the shape, added when missing. */
    private EscherOptRecord getOptRecord() {
        EscherOptRecord opt = (EscherOptRecord) spContainer.getChildById(EscherOptRecord.RECORD_ID);
        if (opt == null) {
            opt = new EscherOptRecord();
            spContainer.addChildRecord(opt);
        }
        return opt;
    }

    /**
     * Sets a simple option property, replacing an earlier value of the same property. The id may
     * carry the complex and blip flags (0x8000, 0x4000).
     */
    public void setProperty(short propertyNumber, int value) {
        EscherOptRecord opt = getOptRecord();
        CharProperty old = opt.lookup(propertyNumber & 0x3FFF);
        if (old != null) {
            opt.getEscherProperties().remove(old);
        }
        opt.addEscherProperty(new SimpleProperty(propertyNumber, value));
        opt.sortProperties();
    }

    /** The value of a simple option property, 0 when it is not set. */
    public int getProperty(short propertyNumber) {
        CharProperty property = getOptRecord().lookup(propertyNumber & 0x3FFF);
        return property instanceof SimpleProperty ? ((SimpleProperty) property).getValue() : 0;
    }

    /** Sets the shape type (the instance of the shape record). */
    public void setShapeType(int shapeType) {
        EscherSpRecord sp = spContainer.getShapeRecord();
        sp.setOptions((short) ((shapeType << 4) | (sp.getOptions() & 0x000F)));
    }

    public void flipHorizontal() {
        EscherSpRecord sp = spContainer.getShapeRecord();
        sp.setFlags(sp.getFlags() | FLAG_FLIP_H);
    }

    public void flipVertical() {
        EscherSpRecord sp = spContainer.getShapeRecord();
        sp.setFlags(sp.getFlags() | FLAG_FLIP_V);
    }

    /** Sets the picture the shape is filled with (the fill blip property, a blip store index). */
    public void setFillBlip(int blipIndex) {
        setProperty(PROP_FILL_BLIP, blipIndex);
    }

    /** Sets the rotation in degrees (a 16.16 fixed point property). */
    public void setRotation(int degrees) {
        setProperty(PROP_ROTATION, degrees << 16);
    }

    /** Writes the bounds into the shape's anchor. */
    public void setBounds(Rect bounds) {
        EscherChildAnchorRecord childAnchor = (EscherChildAnchorRecord) spContainer.getChildById(EscherChildAnchorRecord.RECORD_ID);
        if (childAnchor != null) {
            childAnchor.setDx1(bounds.left);
            childAnchor.setDy1(bounds.top);
            childAnchor.setDx2(bounds.right);
            childAnchor.setDy2(bounds.bottom);
            return;
        }
        EscherClientAnchorRecord anchor = (EscherClientAnchorRecord) spContainer.getChildById(EscherClientAnchorRecord.RECORD_ID);
        // a .ppt client anchor holds top, left, right, bottom
        anchor.setFlag((short) bounds.top);
        anchor.setCol1((short) bounds.left);
        anchor.setDx1((short) bounds.right);
        anchor.setRow1((short) bounds.bottom);
    }
}
