package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The metrics of a font in font units: units per em, ascent, descent, top, bottom and leading,
 * and the advance width of each character, from which text widths at a given size are measured.
 */
public class CharWidthMeter {

    public final float unitsPerEm;
    public final float ascent;
    public final float descent;
    public final float top;
    public final float bottom;
    public final float leading;

    private final Map<Character, Float> advances = new HashMap<Character, Float>();
    private final float defaultAdvance;

    public CharWidthMeter(float unitsPerEm, float ascent, float descent, float top, float bottom, float leading,
            float defaultAdvance) {
        this.unitsPerEm = unitsPerEm;
        this.ascent = ascent;
        this.descent = descent;
        this.top = top;
        this.bottom = bottom;
        this.leading = leading;
        this.defaultAdvance = defaultAdvance;
    }

    /** Sets the advance width of a character, in font units. */
    public void setAdvance(char c, float advance) {
        advances.put(Character.valueOf(c), Float.valueOf(advance));
    }

    /** The advance width of the character at the text size; unknown characters take the default advance. */
    public float getCharWidth(char c, float textSize) {
        Float advance = advances.get(Character.valueOf(c));
        return textSize * (advance != null ? advance.floatValue() : defaultAdvance) / unitsPerEm;
    }
}
