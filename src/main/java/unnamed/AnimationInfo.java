package unnamed;

import android.graphics.Typeface;

/**
 * The text properties a running slide animation puts over a run (bold, italic, colour, size,
 * font, target); null fields leave the run's own value in force.
 */
public class AnimationInfo implements Cloneable {

    public Boolean bold;
    public Boolean italic;
    /** ARGB colour. */
    public Integer color;
    public Float fontSize;
    public String fontName;
    public Typeface typeface;
    public String target;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
