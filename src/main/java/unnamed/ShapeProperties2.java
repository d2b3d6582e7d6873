package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ShapeProperties2 {
    public int bulletType;
    public int[] tabStops;
    public int alignment;
    public int indentLevel;
    public boolean bold;
    public boolean italic;
    public ShapeGeometry charStyle;
    public Integer fillColor;
    public Integer highlightColor;
    public Integer textColor;
    public Integer lineColor;
    public Integer shadowColor;
    public byte[] rawData;
    /**
     * Each instance gets its own maps, keyed by Short.
     */
    public Map<Short, CharProperty> charProps = new HashMap<Short, CharProperty>();
    public Map<Short, CharProperty> lineProps = new HashMap<Short, CharProperty>();

    /**
     * The value -1 marks spacing as not set, which keeps it distinct from a spacing of 0.
     */
    public int spaceBefore = -1;
    public int spaceAfter = -1;

    /** Binary shape type of the shape (see org.apache.poi.hslf.model.ShapeTypes). */
    public int shapeType;
    /** Adjust values of the shape's geometry. */
    public int[] adjustValues;
    /** Id of the embedded OLE object the shape shows. */
    public int oleObjectId;
    /** Id of the master shape the shape follows, or null. */
    public Integer masterId;
    /** Index of the shape's picture in the image cache. */
    public int imageIndex;
    /** Binary fill type of the shape's picture or gradient fill (fill property 0x180). */
    public int fillType;
    /** True when the fill picture is recoloured like a picture (fill flag bit 6). */
    public boolean recolorFillAsPicture;
    /** Placeholder id of a placeholder shape; -1 for other shapes. */
    public int placeholderId = -1;
    /** Header/footer placeholder id kept for the round trip of the binary file; -1 for none. */
    public int hfPlaceholderId = -1;
    /** Text type of the shape's text (title, body, notes ...). */
    public int textType;
    /** Shape id kept for the round trip of the binary file. */
    public int roundTripShapeId;
    /** True for a shape of a master slide. */
    public boolean onMaster;
    /** How the text fits the shape (0 none, 1 the shape grows with the text, 2 the text shrinks). */
    public int textFit;
    /** The entrance animation of the shape: effect in the low byte, direction in the next. */
    public int animation;
    /** The geometry of the shape's outline. */
    public ShapeGeometry geometry;
    /** The vert value ("horz", "vert", "vert270" ...) of the shape's text flow, or null for horizontal text. */
    public String textVert;
}
