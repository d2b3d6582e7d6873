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
    public CharacterStyle2 charStyle;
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
}
